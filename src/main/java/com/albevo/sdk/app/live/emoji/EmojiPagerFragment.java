/*
 * Bottom dialog that loads the emoji sections and shows one EmojiFragment page per category under
 * a row of titles. onViewCreated asks EmojiPresenter to load. On success onDataLoaded builds
 * titles and pages from EmojiManager.RES in map order; on failure onError shows a retry view that
 * reloads. The dialog closes itself when a page posts on the "liveEmojiMsgSend" channel, and the
 * optional dismiss callback runs on every dismissal.
 */
package com.albevo.sdk.app.live.emoji;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.widget.GiftTitleLayout;
import com.albevo.sdk.app.ui.common.refresh.RefreshError;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.SectionModel;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: Emoji表情页面
 */
public class EmojiPagerFragment extends BottomDialogMVPFragment implements EmojiPagerView {

    private static final String SCREEN_ENABLE_KEY = "isScreenEnable";

    private GiftTitleLayout titleLayout;
    private ViewPager viewPager;
    private RefreshError refreshError;
    /**
     * Category keys in page order: index i is both the title key and the page at position i, which
     * lets selectPage turn a title into a page.
     */
    private List<String> titles;
    private Runnable dismissCallback;
    private boolean screenEnabled;

    public static EmojiPagerFragment newInstance(boolean screenEnable) {
        EmojiPagerFragment fragment = new EmojiPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SCREEN_ENABLE_KEY, screenEnable);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The emoji code is not used; any send event closes the dialog, using the dismiss variant that
     * does not fail once state has been saved.
     */
    private void onEmojiSent(String emojiCode) {
        // 发送表情后立即关闭弹窗
        dismissAllowingStateLoss();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{new EmojiPresenter(this)};
    }

    public void setOnDismissListener(Runnable runnable) {
        dismissCallback = runnable;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered in onCreateView, before any child page exists, so sends from the pages reach
        // onEmojiSent.
        LiveMirror.getInstance().observe(
                this,
                "liveEmojiMsgSend",
                String.class,
                this::onEmojiSent);

        if (getArguments() != null) {
            screenEnabled = getArguments().getBoolean(SCREEN_ENABLE_KEY);
        }

        return inflater.inflate(R.layout.emoji_pager_fragment, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Copied to a local before the null check; null, the default when setOnDismissListener was
        // never called, means nothing runs.
        Runnable runnable = dismissCallback;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void onError() {
        refreshError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // dimAmount 0.1 leaves the content behind the sheet almost undimmed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.1f;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleLayout = view.findViewById(R.id.titleLayout);
        viewPager = view.findViewById(R.id.viewPager);

        refreshError = view.findViewById(R.id.refreshError);
        View retryView = refreshError.findViewById(R.id.refreshRetry);
        retryView.setOnClickListener(this::onRetryClicked);

        // Loading starts only after all views are found, because both presenter callbacks use
        // titleLayout, viewPager and refreshError.
        findPresenter(EmojiPresenter.class).loadEmojis();
    }

    private void onRetryClicked(View view) {
        findPresenter(EmojiPresenter.class).loadEmojis();
    }


    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }


    @Override
    public void onDataLoaded() {
        // Hides the retry view left by an earlier failure.
        refreshError.setVisibility(View.GONE);

        Map<String, SectionModel> emojiModelMap = EmojiManager.RES.getData();
        Set<Map.Entry<String, SectionModel>> entrySet = emojiModelMap.entrySet();
        titles = new ArrayList<>();
        for (Map.Entry<String, SectionModel> entry : entrySet) {
            // Each entry adds a title showing the section subtitle, keyed by the category key that
            // selectPage later receives.
            titleLayout.addTitle(entry.getValue().getSubtitle(), entry.getKey());
            titles.add(entry.getKey());
        }
        titleLayout.setOnTitleClickListener(this::selectPage);
        // The first title is marked selected to match the pager's initial page 0.
        titleLayout.setSelected(0, true);
        // The child fragment manager is used because the pages live inside this dialog fragment.
        viewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager(), titles, screenEnabled));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title row in step when the user swipes.
                titleLayout.setSelected(position, false);
            }
        });
    }

    private void selectPage(String title) {
        viewPager.setCurrentItem(titles.indexOf(title));
    }

    static class EmojiPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();

        EmojiPagerAdapter(FragmentManager fm, List<String> titles, boolean screenEnable) {
            super(fm);
            // All pages are created up front in title order, so position n holds the category
            // titles.get(n).
            for (String name : titles) {
                fragments.add(EmojiFragment.newInstance(name, screenEnable));
            }
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
