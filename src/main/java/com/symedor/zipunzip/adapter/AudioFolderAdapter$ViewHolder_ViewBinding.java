/*
 * Connects an AudioFolderAdapter.ViewHolder to its folder row. The constructor looks up the name
 * text and two image views by id and stores them in the holder; findRequiredViewAsType throws if
 * any is missing or has the wrong type. unbind nulls the three fields, and because target is
 * cleared first, a second call throws IllegalStateException.
 */
package com.symedor.zipunzip.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.zipunzip.R;

public class AudioFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudioFolderAdapter.ViewHolder target;

  public AudioFolderAdapter$ViewHolder_ViewBinding(AudioFolderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvAudioDirectoryName = Utils.findRequiredViewAsType(source, R.id.tvAudioDirectoryName, "field 'tvAudioDirectoryName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", AppCompatImageView.class);
    target.ivSelectFolder = Utils.findRequiredViewAsType(source, R.id.ivSelectFolder, "field 'ivSelectFolder'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AudioFolderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioDirectoryName = null;
    target.ivSelect = null;
    target.ivSelectFolder = null;
  }
}
