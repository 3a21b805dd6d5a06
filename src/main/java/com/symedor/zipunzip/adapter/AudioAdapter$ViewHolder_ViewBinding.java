/*
 * Connects an AudioAdapter.ViewHolder to its row layout. The constructor finds five child views by
 * id and assigns them to the holder's fields, and unbind nulls those fields so the holder stops
 * referencing the views. findRequiredViewAsType throws if an id is missing or the view has the
 * wrong type.
 */
package com.symedor.zipunzip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class AudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudioAdapter.ViewHolder target;

  public AudioAdapter$ViewHolder_ViewBinding(AudioAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tvAudioName, "field 'tvAudioName'", TextView.class);
    target.tvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tvAudioDuration, "field 'tvAudioDuration'", TextView.class);
    target.rlMusicMain = Utils.findRequiredViewAsType(source, R.id.rlMusicMain, "field 'rlMusicMain'", RelativeLayout.class);
    // The field ivAudio is filled from the view with id ivMusicImage. Because the names differ,
    // this line and the matching @BindView in AudioAdapter must be kept in step when either is
    // renamed.
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.ivMusicImage, "field 'ivAudio'", AppCompatImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    AudioAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioName = null;
    target.tvAudioDuration = null;
    target.rlMusicMain = null;
    target.ivAudio = null;
    target.ivSelected = null;
  }
}
