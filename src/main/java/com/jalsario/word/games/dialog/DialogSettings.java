package com.jalsario.word.games.dialog;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.word.games.R;
import com.jalsario.word.games.util.SoundManager;

/**
 * Sound and music switches; each change is saved by SoundManager at once.
 */
public class DialogSettings extends BaseDialog {

    @BindView(R.id.settingsSoundSwitch)
    SwitchCompat soundSwitch;

    @BindView(R.id.settingsMusicSwitch)
    SwitchCompat musicSwitch;

    public DialogSettings(Context context) {
        // The switches are used right after this call, so they must already be bound by it.
        super(context);
        // The saved values are set before the listeners, so showing the dialog changes nothing.
        soundSwitch.setChecked(SoundManager.isSoundEnabled());
        musicSwitch.setChecked(SoundManager.isMusicEnabled());
        // Each toggle is stored at once, and closing has no cancel that restores the old value.
        soundSwitch.setOnCheckedChangeListener((button, checked) -> SoundManager.setSoundEnabled(checked));
        // Turning music on starts it right away, turning it off stops it.
        musicSwitch.setOnCheckedChangeListener((button, checked) -> SoundManager.setMusicEnabled(checked));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_settings;
    }

    @OnClick(R.id.settingsCloseBtn)
    void onCloseClick() {
        // Nothing is saved on close, because the switches have already stored their values.
        dismiss();
    }
}
