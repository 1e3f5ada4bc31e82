/*
 * Builds the account tab: a header showing the signed-in user's avatar and nickname or a guest
 * login prompt, and a clickable settings list drawn by a RecyclerView. bindView installs the
 * adapter and draws the UI once. updateData asks for fresh user details only while logged in, and
 * the success callback redraws. updateUserUi is the single path that rebuilds listViewData through
 * fillList, pushes it into adapter and restyles the header, so adapter must exist before it runs.
 * List rows and the feedback dialog act either by calling methods on p or by starting other
 * activities.
 */
package com.brilevia.study.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilevia.study.R;
import com.brilevia.study.activity.AppVersionsActivity;
import com.brilevia.study.activity.CacheActivity;
import com.brilevia.study.activity.CancelAccountActivity;
import com.brilevia.study.activity.ErrorListActivity1;
import com.brilevia.study.activity.LoginActivity;
import com.brilevia.study.activity.UserActivity;
import com.brilevia.study.activity.WebActivity;
import com.brilevia.study.base.BaseFragment;
import com.brilevia.study.base.ListViewClickItem;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.mvp.p.UserPresenter;
import com.brilevia.study.mvp.v.UserView;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyBaseRecyclerAdapter;
import com.brilevia.study.utils.MyGlideUrl;
import com.brilevia.study.utils.MyViewHolder;
import com.brilevia.study.view.mToast;
import com.brilevia.study.wxapi.WXPayEntryActivity;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the UserView callbacks, which either redraw the header and list or show the returned
 * message in a toast.
 */
public class UserFragment extends BaseFragment<UserPresenter> implements UserView {

    @BindView(R.id.topBj)
    ImageView topBj;
    @BindView(R.id.ivAvatar)
    RadiusImageView ivAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.bottomBjView)
    ImageView bottomBjView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Opens the profile screen on a header row tap, whether or not a user is logged in.
     */
    @OnClick(R.id.ll_user)
    public void openUser() {
        AppManager.getAppManager().start(UserActivity.class);
    }

    @OnClick(R.id.tvErrorList)
    public void openErrorList() {
        ErrorListActivity1.start();
    }

    @OnClick(R.id.tvMyCache)
    public void openMyCache() {
        AppManager.getAppManager().start(CacheActivity.class);
    }

    /**
     * Assigned inside bindView and used by updateUserUi through refresh, so it is null until
     * bindView has run.
     */
    MyBaseRecyclerAdapter<ListViewClickItem<Item>> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void bindView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Creates the adapter inline and keeps it in the field, so later refreshes reach this same
        // instance.
        recyclerView.setAdapter(adapter = new MyBaseRecyclerAdapter<ListViewClickItem<Item>>() {
            @Override
            protected void bindData(MyViewHolder holder, int position, ListViewClickItem<Item> item) {
                holder.text(R.id.label, item.data.title)
                        .image(R.id.ivIcon, item.data.imageId);
                // Sets the listener on every bind, so a recycled row view takes the click action
                // of the item now at its position, not of the item it showed before.
                holder.itemView.setOnClickListener(item.onClickListener);
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_user;
            }
        });
        // updateUserUi reads the login state each time, so a later login shows in the header.
        updateUserUi();
    }


    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public void updateData() {
        // Guests skip the request. A successful load comes back through
        // loadUserMessageSucceed(User), which redraws the header and list.
        if (User.isLogin())
            p.loadUserMessage();
    }

    /**
     * Owned by this fragment and reused: fillList clears and refills it, and the same list object
     * goes to adapter.refresh on each update.
     */
    private List<ListViewClickItem<Item>> listViewData = new ArrayList<>();

    /**
     * Fixes the row order: order records, user agreement, privacy, feedback, then account
     * cancellation and logout only when logged in with a non-null User, then version update. A
     * logged-in user therefore gets 7 rows and a guest 5. Login is checked at call time, so the
     * list changes only when updateUserUi runs again.
     */
    public void fillList() {
        listViewData.clear();
        listViewData.add(new ListViewClickItem<>(new Item(R.mipmap.icon_item_user1, "APP下单记录"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXPayEntryActivity.start();
            }
        }));
        listViewData.add(new ListViewClickItem<>(new Item(R.mipmap.icon_item_user2, "用户协议"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens no page here; the loadUserAgreement(String) callback is the method that
                // starts WebActivity with a URL.
                p.loadUserAgreement();
            }
        }));
        listViewData.add(new ListViewClickItem<>(new Item(R.mipmap.icon_item_user3, "隐私协议"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p.loadPrivacy();
            }
        }));
        listViewData.add(new ListViewClickItem<>(new Item(R.mipmap.icon_item_user2, "意见反馈"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getActivity(), R.layout.user_fankui_laout, null);
                // Not cancelable by back press or an outside touch, so the dialog closes only
                // through Cancel or a commit with non-empty text.
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(view).create();
                AppCompatEditText et_message = view.findViewById(R.id.et_message);
                view.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.btCommit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trims the input first, so a message of only spaces, e.g. "   " becoming
                        // "", counts as empty: a toast appears and the dialog stays open for
                        // editing.
                        String msg = et_message.getText().toString().trim();
                        if (TextUtils.isEmpty(msg)) {
                            mToast.makeText("请输出内容");
                        } else {
                            p.sendFeedBack(msg);
                            // Dismisses the dialog right after the send call, without waiting for
                            // any result from it.
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        }));
        if (User.isLogin() && User.getInstance() != null) {
            listViewData.add(new ListViewClickItem<>(new Item(R.mipmap.icon_item_user4, "注销账号"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getAppManager().start(CancelAccountActivity.class);
                }
            }));
        }
        if (User.isLogin() && User.getInstance() != null) {
            listViewData.add(new ListViewClickItem<>(new Item(R.mipmap.icon_item_user5, "退出登录"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs out and opens the login screen, then finishes the host activity so
                    // pressing back does not return to it.
                    User.LogOut();
                    LoginActivity.start();
                    getActivity().finish();
                }
            }));
        }


        listViewData.add(new ListViewClickItem<>(new Item(R.mipmap.icon_item_user6, "版本更新"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().start(AppVersionsActivity.class);
            }
        }));
    }


    @Override
    public void loadUserMessageSucceed(User user) {
        updateUserUi();
    }

    @Override
    public void loadUserMessageSucceed(List list) {

    }

    @Override
    public void loadUserMessageError(String msg) {
        mToast.makeText(msg);
    }

    /**
     * Caches the login state read at the start of each updateUserUi call; only that method writes
     * it.
     */
    private boolean loginSate = false;

    /**
     * Rebuilds the list before restyling the header, so rows and header rest on the same login
     * check. It runs from bindView and from the user-details success callback.
     */
    public void updateUserUi() {
        loginSate = User.isLogin();
        fillList();
        adapter.refresh(listViewData);
        // The logged-in header needs both the login state and a non-null User. Otherwise
        // the guest header with a login prompt is shown.
        if (loginSate && User.getInstance() != null) {
            String avatar = User.getInstance().getAvatar();
            // An empty avatar string skips the network load and shows the default icon. A
            // non-empty one loads through MyGlideUrl and falls back to the same icon if that load
            // fails.
            if (!TextUtils.isEmpty(avatar)) {
                Glide.with(ivAvatar).load(new MyGlideUrl(avatar)).apply(new RequestOptions().error(R.mipmap.icon_user_un)).into(ivAvatar);
            } else {
                Glide.with(ivAvatar).load(R.mipmap.icon_user_un).into(ivAvatar);
            }
            tvName.getPaint().setFakeBoldText(true);
            // TextView.setTextSize(float) uses sp, so the logged-in name is 16sp bold versus 14sp
            // regular for the guest prompt.
            tvName.setTextSize(16);
            tvName.setTextColor(Color.parseColor("#333333"));
            tvName.setText(User.getInstance().getNickname());
            // Removes any login listener attached by an earlier guest render, so tapping a
            // logged-in user's name does nothing.
            tvName.setOnClickListener(null);
        } else {
            tvName.getPaint().setFakeBoldText(false);
            tvName.setTextSize(14);
            tvName.setTextColor(Color.parseColor("#333333"));
            tvName.setText("点击登录");
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start();
                }
            });
            Glide.with(ivAvatar).load(R.mipmap.icon_user_un).into(ivAvatar);
        }
    }


    @Override
    public void loadUserAgreement(String url) {
        // Opens the URL delivered by the presenter in WebActivity under a fixed page title.
        WebActivity.start(url, "用户协议", false);
    }

    @Override
    public void loadPrivacy(String url) {
        WebActivity.start(url, "隐私策略", false);
    }

    @Override
    public void loadError(String msg) {
        mToast.makeText(msg);
    }


    /**
     * Row payload read by bindData: imageId is a drawable resource id passed to the holder's image
     * binder, and title is the label text. Its private fields stay readable from the anonymous
     * adapter because both are nested in UserFragment.
     */
    private class Item {
        private int imageId;
        private String title;

        public Item(int imageId, String title) {
            this.imageId = imageId;
            this.title = title;
        }
    }

}
