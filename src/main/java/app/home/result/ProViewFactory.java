/*
 * Builds one banner page per ProBannerItem. It inflates the page layout, sets the item's
 * background resource, loads its image through Glide and fills the title and content text. The
 * banner library calls createView for each position; position itself is not used, and the content
 * comes entirely from the entity.
 */
package app.home.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ms.banner.holder.BannerViewHolder;
import com.syvabex.kch.rdhk.R;

import app.colorblind.test.core.bean.ProBannerItem;

public class ProViewFactory implements BannerViewHolder<ProBannerItem> {

    @Override
    public View createView(Context context, int position, ProBannerItem entity) {
        // With a null parent the root's own layout parameters from the XML are not applied; the
        // banner container sizes the page instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pro_vp, null);
        ConstraintLayout proBackground = view.findViewById(R.id.iv_pro_bottom);
        ImageView ivProItem = view.findViewById(R.id.iv_pro_item);
        TextView tvProItemTitle = view.findViewById(R.id.tv_pro_item_title);
        TextView tvProItemContent = view.findViewById(R.id.tv_pro_item_content);
        proBackground.setBackgroundResource(entity.getBackgroundRes());
        // Glide loads the image resource asynchronously and is tied to the given context's
        // lifecycle.
        com.bumptech.glide.Glide.with(context).load(entity.getImageRes()).into(ivProItem);
        tvProItemTitle.setText(entity.getTitle());
        tvProItemContent.setText(entity.getContent());
        return view;
    }
}
