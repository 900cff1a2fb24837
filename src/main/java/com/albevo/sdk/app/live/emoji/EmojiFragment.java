/*
 * Shows one category of emojis as a five-column grid and turns a tap into an emoji message. A
 * pager creates it through newInstance, which stores the category key and a screen flag in the
 * arguments. onCreateView reads them back, looks the category up in the shared EmojiManager.RES
 * map and hands that section's items to EmojiAdapter. A tap either shows a toast, for a game emoji
 * while the screen flag is off, or posts the built message on the LiveMirror "liveEmojiMsgSend"
 * channel, which the hosting pager listens to.
 */
package com.albevo.sdk.app.live.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.SectionModel;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.Random;

/**
 * @Description: 表情列表 Fragment
 */
public class EmojiFragment extends MVPFragment {

    private static final String CATEGORY_KEY = "category";
    private static final String SCREEN_ENABLE_KEY = "isScreenEnable";

    /**
     * Both fields are filled from the arguments in onCreateView; without arguments they keep their
     * defaults, null and false.
     */
    private String category;
    private boolean screenEnabled;

    static EmojiFragment newInstance(String category, boolean screenEnable) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_KEY, category);
        bundle.putBoolean(SCREEN_ENABLE_KEY, screenEnable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view_only_sdk, container, false);

        // Arguments are read while the view is built, so they must be set before the fragment is
        // shown; newInstance does that.
        if (getArguments() != null) {
            category = getArguments().getString(CATEGORY_KEY);
            screenEnabled = getArguments().getBoolean(SCREEN_ENABLE_KEY);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Five cells per row, whatever the number of items.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));

        // The screen flag is copied into the adapter, which checks it on every tap.
        SimpleAdapter<SectionModel.SectionItemModel, EmojiViewHolder> emojiAdapter = new EmojiAdapter(getContext(), screenEnabled);
        recyclerView.setAdapter(emojiAdapter);

        // If the shared map has no entry for this category, for example before a load has filled
        // it, the grid stays empty.
        SectionModel emojiSection = EmojiManager.RES.getData().get(category);
        if (emojiSection != null) {
            emojiAdapter.setItems(emojiSection.getItems());
        }

        return view;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    static class EmojiViewHolder extends SimpleViewHolder<SectionModel.SectionItemModel> {

        private final ImageView iconView;
        private final TextView titleView;

        EmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.name);
        }

        @Override
        public void bind(@NonNull SectionModel.SectionItemModel target) {
            // The icon is loaded from the item's tag and the label shows its caption.
            ImageLoader.load(iconView, target.getTag());
            titleView.setText(target.getCaption());
        }
    }

    static class EmojiAdapter extends SimpleAdapter<SectionModel.SectionItemModel, EmojiViewHolder> {

        private final boolean screenEnabled;

        EmojiAdapter(Context context, boolean screenEnabled) {
            super(context);
            this.screenEnabled = screenEnabled;
        }

        @Override
        protected EmojiViewHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_live_emoji, parent, false);
            return new EmojiViewHolder(itemView);
        }

        @Override
        protected void onItemClick(View view, SectionModel.SectionItemModel data, int position) {
            super.onItemClick(view, data, position);
            // Only the pair of screen flag off and item name "game" is refused with a toast; every
            // other tap sends a message.
            if (!screenEnabled && StringUtils.equals("game", data.getName())) {
                ToastUtils.showToast(getContext(), R.string.live_screen_enable);
            } else {
                // The pager dialog observes this channel and closes itself when the message
                // arrives.
                LiveMirror.getInstance().post("liveEmojiMsgSend", randomEmojiCode(data));
            }
        }

        private String randomEmojiCode(SectionModel.SectionItemModel item) {
            // Picks one of the item's images at random, so repeated taps on one cell can send
            // different codes; Random.nextInt rejects a bound of zero, so the item needs at least
            // one image.
            int index = new Random().nextInt(CollectionUtils.size(item.getImages()));
            // 表情文案(png), gif tag(gif), 是否是游戏表情
            return EmojiManager.EmojiTags.buildEmojiMessage(item.getImages().get(index), item.getUrl(), StringUtils.equals("game", item.getName()));
        }
    }
}
