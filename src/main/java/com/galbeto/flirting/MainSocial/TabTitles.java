/*
 * Holds the three tab labels in the pager's page order: New, Nearby, Online.
 */
package com.galbeto.flirting.MainSocial;

import java.util.ArrayList;

class TabTitles extends ArrayList<String> {

    final MainSocialFragment owner;

    TabTitles(MainSocialFragment owner) {
        this.owner = owner;
        add("New");
        add("Nearby");
        add("Online");
    }
}
