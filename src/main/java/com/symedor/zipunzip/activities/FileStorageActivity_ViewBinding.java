/*
 * Connects FileStorageActivity's annotated fields and click handler to its inflated views. The
 * constructor looks up each required view in source and assigns tvToolbarTitle and rlAds on the
 * target. It then gives each of 17 clickable views a DebouncingOnClickListener whose doClick
 * forwards to target.onClick, where the view id decides the action. The views are kept in fields
 * only so unbind can detach their listeners later. unbind may run at most once, and afterwards the
 * target's bound fields are null.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class FileStorageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null to detect a second call.
     */
    private FileStorageActivity target;

    /**
     * Kept only for unbind, like every view field below; each holds one view that got a click
     * listener in the constructor.
     */
    private View viewIvBack;

    private View viewClImage;

    private View viewTvImage;

    private View viewClAudio;

    private View viewTvAudio;

    private View viewClVideo;

    private View viewTvVideo;

    private View viewClApk;

    private View viewTvApk;

    private View viewClDownload;

    private View viewTvDownload;

    private View viewClDocument;

    private View viewTvDocument;

    private View viewClInternalStorage;

    private View viewClSdCard;

    private View viewClFileType;

    private View viewClMore;

    @UiThread
    public FileStorageActivity_ViewBinding(final FileStorageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing from source or the view is not of
        // the requested class, and the given description names the field in the error.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        // The local view variable is reused for each lookup, so its value is copied into a
        // dedicated field before the listener is set; otherwise unbind could not reach the earlier
        // views.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        viewIvBack = view;
        // The anonymous listener captures target, so this view keeps a reference to the activity
        // until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The container and text view of one category both forward to onClick; its switch gives
        // the cl and tv ids of a pair the same case.
        view = Utils.findRequiredView(source, R.id.clImage, "method 'onClick'");
        viewClImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvImage, "method 'onClick'");
        viewTvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clAudio, "method 'onClick'");
        viewClAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAudio, "method 'onClick'");
        viewTvAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clVideo, "method 'onClick'");
        viewClVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVideo, "method 'onClick'");
        viewTvVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clApk, "method 'onClick'");
        viewClApk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvApk, "method 'onClick'");
        viewTvApk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clDownload, "method 'onClick'");
        viewClDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDownload, "method 'onClick'");
        viewTvDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clDocument, "method 'onClick'");
        viewClDocument = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDocument, "method 'onClick'");
        viewTvDocument = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the views have no paired text view: clInternalStorage, clSDCard, clFileType
        // and clMore each stand alone.
        view = Utils.findRequiredView(source, R.id.clInternalStorage, "method 'onClick'");
        viewClInternalStorage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clSDCard, "method 'onClick'");
        viewClSdCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clFileType, "method 'onClick'");
        viewClFileType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clMore, "method 'onClick'");
        viewClMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FileStorageActivity target = this.target;
        // A second call finds target null and throws, so callers must unbind at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the views are touched, so a repeated call is rejected even if a later
        // step here throws.
        this.target = null;

        // Nulls the activity's bound fields; activity code that reads them after unbind sees null.
        target.tvToolbarTitle = null;
        target.rlAds = null;

        // Removing each listener drops the reference to target that the listener captured, then
        // the field itself is cleared.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        viewClImage.setOnClickListener(null);
        viewClImage = null;

        viewTvImage.setOnClickListener(null);
        viewTvImage = null;

        viewClAudio.setOnClickListener(null);
        viewClAudio = null;

        viewTvAudio.setOnClickListener(null);
        viewTvAudio = null;

        viewClVideo.setOnClickListener(null);
        viewClVideo = null;

        viewTvVideo.setOnClickListener(null);
        viewTvVideo = null;

        viewClApk.setOnClickListener(null);
        viewClApk = null;

        viewTvApk.setOnClickListener(null);
        viewTvApk = null;

        viewClDownload.setOnClickListener(null);
        viewClDownload = null;

        viewTvDownload.setOnClickListener(null);
        viewTvDownload = null;

        viewClDocument.setOnClickListener(null);
        viewClDocument = null;

        viewTvDocument.setOnClickListener(null);
        viewTvDocument = null;

        viewClInternalStorage.setOnClickListener(null);
        viewClInternalStorage = null;

        viewClSdCard.setOnClickListener(null);
        viewClSdCard = null;

        viewClFileType.setOnClickListener(null);
        viewClFileType = null;

        viewClMore.setOnClickListener(null);
        viewClMore = null;
    }
}
