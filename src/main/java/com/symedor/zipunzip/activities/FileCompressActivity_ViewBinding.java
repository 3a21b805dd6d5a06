/*
 * Looks up each view of the compress screen in the inflated source hierarchy, assigns it to a
 * package-visible field of FileCompressActivity, and sends clicks on six views to that activity's
 * single onClick. The constructor does every lookup at once, so a missing id or a wrong widget
 * class fails there with an IllegalStateException naming the field. The six clickable views are
 * also kept here so that unbind can detach their listeners. unbind may run only once after
 * construction, and afterwards the activity's view fields are null.
 */
package com.symedor.zipunzip.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;
import com.symedor.zipunzip.utils.CustomHorizontalProgresView;

public class FileCompressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private FileCompressActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other five View fields below
   * serve the same purpose.
   */
  private View filePathTextView;

  private View compressionLevelView;

  private View encryptionTypeView;

  private View doneView;

  private View backView;

  private View compressView;

  /**
   * Every lookup searches source by id, and the quoted description is used only in the exception
   * message when the id is absent or the view has another class. target is final so the anonymous
   * listeners can capture it.
   */
  public FileCompressActivity_ViewBinding(final FileCompressActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because the untyped reference is needed both for the
    // listener and for the field stored below.
    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tvFileTypeName = Utils.findRequiredViewAsType(source, R.id.tvFileTypeName, "field 'tvFileTypeName'", AppCompatTextView.class);
    // Found untyped first and cast second, so that the same reference serves the typed activity
    // field, the stored filePathTextView and the listener.
    view = Utils.findRequiredView(source, R.id.tvFilePathText, "field 'tvFilePathText' and method 'onClick'");
    target.tvFilePathText = Utils.castView(view, R.id.tvFilePathText, "field 'tvFilePathText'", AppCompatTextView.class);
    filePathTextView = view;
    // With a debouncing listener, a click that arrives while an earlier debounced click's
    // re-enable is still pending on the main thread is dropped, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same onClick with the tapped view, so onClick has to tell the
        // sources apart by that view or its id.
        target.onClick(v);
      }
    });
    target.edtFileName = Utils.findRequiredViewAsType(source, R.id.edtFileName, "field 'edtFileName'", AppCompatEditText.class);
    target.edtEncryption = Utils.findRequiredViewAsType(source, R.id.edtEncryption, "field 'edtEncryption'", AppCompatEditText.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    target.llCompressFileProgress = Utils.findRequiredViewAsType(source, R.id.llCompressFileProgress, "field 'llCompressFileProgress'", LinearLayout.class);
    target.llCompressFile = Utils.findRequiredViewAsType(source, R.id.llCompressFile, "field 'llCompressFile'", LinearLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", AppCompatTextView.class);
    target.tvProgressFilePath = Utils.findRequiredViewAsType(source, R.id.tvProgressFilePath, "field 'tvProgressFilePath'", AppCompatTextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sbProgress, "field 'sbProgress'", AppCompatSeekBar.class);
    target.tvFileCompressionLevelText = Utils.findRequiredViewAsType(source, R.id.tvFileCompressionLevelText, "field 'tvFileCompressionLevelText'", AppCompatTextView.class);
    target.tvEncryptionTypeText = Utils.findRequiredViewAsType(source, R.id.tvEncryptionTypeText, "field 'tvEncryptionTypeText'", AppCompatTextView.class);
    // The compression-level row is both a typed field and a click source, so it follows the same
    // find, cast, store and listen steps.
    view = Utils.findRequiredView(source, R.id.clCompressionLevel, "field 'clCompressionLevel' and method 'onClick'");
    target.clCompressionLevel = Utils.castView(view, R.id.clCompressionLevel, "field 'clCompressionLevel'", ConstraintLayout.class);
    compressionLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clEncryptionType, "field 'clEncryptionType' and method 'onClick'");
    target.clEncryptionType = Utils.castView(view, R.id.clEncryptionType, "field 'clEncryptionType'", ConstraintLayout.class);
    encryptionTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivArrowCompression = Utils.findRequiredViewAsType(source, R.id.ivArrowCompression, "field 'ivArrowCompression'", AppCompatImageView.class);
    target.ivArrowEncryptionType = Utils.findRequiredViewAsType(source, R.id.ivArrowEncryptionType, "field 'ivArrowEncryptionType'", AppCompatImageView.class);
    target.tvAdvanceOption = Utils.findRequiredViewAsType(source, R.id.tvAdvanceOption, "field 'tvAdvanceOption'", AppCompatTextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'tvPassword'", AppCompatTextView.class);
    target.tvEncryptionType = Utils.findRequiredViewAsType(source, R.id.tvEncryptionType, "field 'tvEncryptionType'", AppCompatTextView.class);
    target.tvFileCompressionLevel = Utils.findRequiredViewAsType(source, R.id.tvFileCompressionLevel, "field 'tvFileCompressionLevel'", AppCompatTextView.class);
    target.tvFileNameShow = Utils.findRequiredViewAsType(source, R.id.tvFileNameShow, "field 'tvFileNameShow'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvDone, "field 'tvDone' and method 'onClick'");
    target.tvDone = Utils.castView(view, R.id.tvDone, "field 'tvDone'", AppCompatTextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.horizontalProgress2 = Utils.findRequiredViewAsType(source, R.id.horizontalProgress2, "field 'horizontalProgress2'", CustomHorizontalProgresView.class);
    // ivBack is bound only for its click and gets no activity field, so backView is the only
    // reference unbind can use to clear its listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvCompress, like ivBack, is bound only for its click, so compressView is the only handle for
    // removing the listener.
    view = Utils.findRequiredView(source, R.id.tvCompress, "method 'onClick'");
    compressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FileCompressActivity target = this.target;
    // A second call throws instead of doing nothing, so an unbalanced unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the null check above fails on any later call.
    this.target = null;

    // Nulling these fields drops the activity's references to the views; activity code that reads
    // them after unbind gets null.
    target.tvToolbarTitle = null;
    target.tvFileTypeName = null;
    target.tvFilePathText = null;
    target.edtFileName = null;
    target.edtEncryption = null;
    target.flNativeAd = null;
    target.llCompressFileProgress = null;
    target.llCompressFile = null;
    target.tvProgress = null;
    target.tvProgressFilePath = null;
    target.sbProgress = null;
    target.tvFileCompressionLevelText = null;
    target.tvEncryptionTypeText = null;
    target.clCompressionLevel = null;
    target.clEncryptionType = null;
    target.ivArrowCompression = null;
    target.ivArrowEncryptionType = null;
    target.tvAdvanceOption = null;
    target.tvPassword = null;
    target.tvEncryptionType = null;
    target.tvFileCompressionLevel = null;
    target.tvFileNameShow = null;
    target.tvDone = null;
    target.rlAds = null;
    target.horizontalProgress2 = null;

    // Removing each listener releases the anonymous listener, which holds the captured target, so
    // the views no longer keep the activity reachable.
    filePathTextView.setOnClickListener(null);
    filePathTextView = null;
    compressionLevelView.setOnClickListener(null);
    compressionLevelView = null;
    encryptionTypeView.setOnClickListener(null);
    encryptionTypeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
    compressView.setOnClickListener(null);
    compressView = null;
  }
}
