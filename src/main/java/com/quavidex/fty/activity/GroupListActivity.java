/*
 * Lists stored device groups, with swipe-to-delete, tap-to-edit and an add button that opens
 * GroupEditActivity in add mode. initUI creates the adapter that initGroupData later fills, so it
 * must run first. initGroupData reloads groups from GreenDaoManager and toggles between the list
 * and the empty-state text. Any "event_update_group" message, from deletions here or saves and
 * deletes in GroupEditActivity, triggers that reload, so the screen follows the database.
 */
package com.quavidex.fty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.fty.R;
import com.quavidex.fty.adapter.GroupListAdapter;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.GroupBean;
import com.quavidex.fty.dialog.DeleteGroupFragment;
import com.quavidex.fty.dialog.ToastNoDoneDialogFragment;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.manager.GreenDaoManager;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListActivity extends BaseActivity {

    @BindView(R.id.lay_root)
    LinearLayout layRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_group)
    SwipeRecyclerView rvGroup;
    @BindView(R.id.tv_empty_group)
    TextView tvEmptyGroup;

    private GroupListAdapter mGroupAdapter;
    /**
     * Mirrors the adapter's rows. The tap and swipe handlers index it by adapter position, so it
     * must stay in the same order as the adapter's data.
     */
    private ArrayList<GroupBean> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(layRoot, false);
        initUI();
        initGroupData();
    }

    private void initGroupData() {
        List<GroupBean> queryGroups = GreenDaoManager.getInstance().queryGroups();
        groups.clear();
        groups.addAll(queryGroups);
        // With zero groups the empty-state text shows and the list is hidden. Otherwise the
        // reverse.
        tvEmptyGroup.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
        rvGroup.setVisibility(groups.size() == 0 ? View.GONE : View.VISIBLE);
        mGroupAdapter.setGroups(queryGroups);
    }

    private void initUI() {
        tvTitle.setText(R.string.group_setting);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mGroupAdapter = new GroupListAdapter(this);
        rvGroup.setLayoutManager(layoutManager);
        rvGroup.setHasFixedSize(true);
        rvGroup.setNestedScrollingEnabled(false);
        rvGroup.setSwipeMenuCreator(mSwipeMenuCreator);
        rvGroup.setOnItemMenuClickListener(mItemMenuClickListener);
        // Tapping a row opens GroupEditActivity in edit mode with that row's group parceled as the
        // detail extra.
        rvGroup.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(mContext, GroupEditActivity.class);
            intent.putExtra("intent_group_add", false);
            intent.putExtra("intent_group_detail", groups.get(position));
            startActivity(intent);
        });
        rvGroup.setAdapter(mGroupAdapter);
    }

    /**
     * Delivered on the main thread because initGroupData changes views. super runs first so the
     * base class still sees every message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventBusMessage eventBusMessage) {
        super.onEvent(eventBusMessage);
        switch (eventBusMessage.message) {
            // Other messages are ignored here.
            case "event_update_group":
                initGroupData();
                break;
        }
    }

    @OnClick({R.id.lay_left, R.id.tv_add_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_left:
                finish();
                break;
            case R.id.tv_add_group:
                // Add mode offers only connected devices as members, so with none connected a tip
                // is shown instead of opening the editor.
                int connectedDeviceSize = BleManager.getInstance().getConnectedDevices().size();
                if (connectedDeviceSize == 0) {
                    ToastNoDoneDialogFragment dialogFragment = new ToastNoDoneDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("intent_toast_tip", getString(R.string.has_connect_device));
                    dialogFragment.setArguments(arguments);
                    dialogFragment.show(getSupportFragmentManager(), "");
                    return;
                }
                Intent intent = new Intent(mContext, GroupEditActivity.class);
                intent.putExtra("intent_group_add", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Closes the swipe menu and asks for confirmation. On confirm it deletes the group and posts
     * the update event, which reloads this list through onEvent.
     */
    OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
        menuBridge.closeMenu();
        DeleteGroupFragment deleteGroupFragment = new DeleteGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_group_detail", groups.get(adapterPosition));
        deleteGroupFragment.setArguments(bundle);
        deleteGroupFragment.show(getSupportFragmentManager(), "");
        deleteGroupFragment.setDoneListener(bean -> {
            GreenDaoManager.getInstance().deleteGroup(bean.getId());
            EventBus.getDefault().post(new EventBusMessage("event_update_group"));
        });
    };

    /**
     * Each row gets one right-side delete item, px70 wide in pixels and wrap-content high.
     */
    SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.px70);
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext).setImage(R.mipmap.group_del);
        deleteItem.setWidth(width);
        deleteItem.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rightMenu.addMenuItem(deleteItem);
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_group_list;
    }
}
