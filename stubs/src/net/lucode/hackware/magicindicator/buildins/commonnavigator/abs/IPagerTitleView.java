// Stand-in for MagicIndicator's IPagerTitleView: a tab title view; the navigator marks its page's title selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
