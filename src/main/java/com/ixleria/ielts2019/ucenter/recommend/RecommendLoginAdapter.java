/*
 * Lists recommended accounts, each row showing the avatar, app name and nickname from its bean. A
 * tap toggles that bean's select flag. Checking a new row unchecks the previously tapped one
 * through selectedPosition and asks the list to rebind that row. The adapter works on the caller's
 * list itself, so the select flags it sets are seen by whoever passed the list in.
 */
package com.ixleria.ielts2019.ucenter.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.ucenter.model.RecommendLoginUserBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendLoginAdapter extends RecyclerView.Adapter {

    private List<RecommendLoginUserBean> users;
    private Context context;

    /**
     * Position of the row last checked by a tap, or -1 when none is; only the click handler
     * changes it.
     */
    public int selectedPosition = -1;

    public RecommendLoginAdapter(Context context, List<RecommendLoginUserBean> users) {
        this.context = context;
        this.users = users;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView headIcon;
        private TextView nameView;
        private TextView fromView;
        private ImageView checkBox;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            headIcon = itemView.findViewById(R.id.riv_user_head_icon);
            nameView = itemView.findViewById(R.id.tv_user_name);
            fromView = itemView.findViewById(R.id.tv_user_from);
            checkBox = itemView.findViewById(R.id.cb_selest_user);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns UserViewHolder.
        bindHolder((UserViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @NonNull
    public UserViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_login, parent, false);
        return new UserViewHolder(view);
    }

    public void bindHolder(@NonNull UserViewHolder holder, final int position) {
        final RecommendLoginUserBean user = users.get(position);
        String headIcon = user.getHeadImage();
        // A null avatar, or one containing the shared default-avatar path, shows the bundled
        // default drawable, and failed loads fall back to it too.
        Glide.with(context)
                .load(headIcon == null || headIcon.contains("/project/setting/1.0/image/avatar.png") ?
                        R.drawable.icon_default_avatar : headIcon)
                .apply(new RequestOptions().error(R.drawable.icon_default_avatar).dontAnimate())
                .into(holder.headIcon);
        holder.fromView.setText(user.getAppName());
        holder.nameView.setText(user.getNickName());

        holder.checkBox.setVisibility(user.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.isSelect()) {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    users.get(position).setSelect(false);
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                    }
                } else {
                    // Unchecks the earlier row's bean and rebinds that row so its check mark
                    // hides; for example, with row 2 checked, tapping row 5 clears row 2 and sets
                    // selectedPosition to 5.
                    if (selectedPosition != -1) {
                        users.get(selectedPosition).setSelect(false);
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                    users.get(position).setSelect(true);
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

}
