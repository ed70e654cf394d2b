/*
 * Shared base for the user grids. onCreateView inflates the layout, finds the list and
 * pull-to-refresh views, then wires a two-column grid adapter and the refresh listeners.
 * Subclasses supply loadUsers, which RefreshListener calls with true and LoadMoreListener with
 * false. The users list and location are read and written by those subclasses, their callbacks and
 * the item click listener.
 */
package com.galbeto.flirting.MainSocial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.flirting.R;
import com.parse.ParseGeoPoint;
import com.parse.ParseUser;

import java.util.ArrayList;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class BaseUserListFragment extends Fragment {
  RefreshLayout refreshLayout;
  RecyclerView recyclerView;
  MainSocialAdapter adapter;
  /**
   * The adapter is built over this same list, so callbacks append to it and call
   * notifyDataSetChanged rather than replacing it.
   */
  ArrayList<ParseUser> users = new ArrayList<>();
  ParseGeoPoint location = new ParseGeoPoint(0.0,0.0);

  /**
   * Must run only after onCreateView, because adapter and refreshLayout are assigned there.
   * autoRefresh then reloads the list for the new location.
   */
  public void setLocation(ParseGeoPoint location) {
    this.location = location;
    adapter.setLocation(this.location);
    refreshLayout.autoRefresh();
  }

  abstract void loadUsers(boolean refresh);
  void setupRecyclerView(){
    // GridLayoutManager extends LinearLayoutManager, so it can be held by that type. The 2 is the
    // number of columns.
    LinearLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
    recyclerView.setLayoutManager(layoutManager);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    adapter = new MainSocialAdapter(getContext(),users,this.location);
    adapter.setOnItemClickListener(new UserItemClickListener(this));
    recyclerView.setAdapter(adapter);
  }

  void setupRefreshLayout(){
    refreshLayout.setOnRefreshListener(new RefreshListener(this));
    refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
    // Starts the first load as soon as the view is created.
    refreshLayout.autoRefresh();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main_social_base_list, container, false);
    recyclerView =(RecyclerView) view.findViewById(R.id.main_social_recycle_view);
    refreshLayout = (RefreshLayout)view.findViewById(R.id.refreshLayout);

    setupRecyclerView();
    // setupRecyclerView runs first so the adapter exists before the load started by autoRefresh
    // reaches a callback that uses it.
    setupRefreshLayout();

    return view;
  }

}
