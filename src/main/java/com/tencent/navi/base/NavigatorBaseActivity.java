package com.tencent.navi.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.navi.R;
import com.tencent.navi.entity.VoiceWakeUpStatus;
import com.tencent.navi.utils.StatusBarUtil;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.dialog.ProgressDialog;
import com.tencent.navi.voice.VoiceManger;
import com.tencent.navi.voice.VoiceViewChangeListener;

/**
 * The module's screens: each reads its extras (initData), sets its content (initView) and its
 * listeners (initEvent), then takes the day or night look. The HTTP sources dismiss the screen's
 * loading dialog once a reply came. The voice assistant shows its panel (getVoiceView) while it
 * is awake and hands the screen the user's spoken picks (selectIndex, startNavigator).
 */
public abstract class NavigatorBaseActivity extends AppCompatActivity implements VoiceViewChangeListener {

    private ProgressDialog mLoadingDialog;

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initEvent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters to subclasses: initView may use what initData read, and the look is
        // applied to the views initView made.
        initData();
        initView();
        initEvent();
        setLightShowingMode();
        // Registered for the screen's whole life; onDestroy removes it.
        VoiceManger.getInstance().registerListener(this);
    }

    /** The voice assistant's panel in this screen's layout, or null where it has none. */
    protected NavigatorVoiceView getVoiceView() {
        return null;
    }

    /** Sets the day or night look; screens with their own colours override it. */
    protected void setLightShowingMode() {
    }

    public void showLoadingDialog() {
        // Showing a dialog on a finishing or destroyed screen can fail with a window token error,
        // so the call is ignored then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // One dialog per screen, made on first use, so repeated calls don't stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public int getStatusHeight() {
        return StatusBarUtil.getStatusBarHeight(this);
    }

    /**
     * Shows the voice panel while the assistant is awake (its standby or its listening part),
     * hides it when it sleeps.
     */
    @Override
    public void wakeUpChange(VoiceWakeUpStatus status) {
        NavigatorVoiceView voiceView = getVoiceView();
        if (voiceView != null) {
            // Visible in any awake status. The standby and listening parts each show only in their
            // own status.
            voiceView.setVisibility(status == VoiceWakeUpStatus.Voice_WakeUp_NON ? View.GONE : View.VISIBLE);
            voiceView.findViewById(R.id.cl_voice_standby).setVisibility(status == VoiceWakeUpStatus.VOICE_WAKEUP_STANDBY ? View.VISIBLE : View.GONE);
            voiceView.findViewById(R.id.cl_voice_identify).setVisibility(status == VoiceWakeUpStatus.VOICE_WAKEUP_IDENTIFY ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides what the assistant heard. */
    @Override
    public void showRecordText(boolean show) {
        NavigatorVoiceView voiceView = getVoiceView();
        if (voiceView != null) {
            voiceView.findViewById(R.id.cl_voice_record).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The example the assistant offers the user to say. */
    @Override
    public void setRecordHint(String hint) {
        setVoiceText(R.id.tv_record_tips, hint);
    }

    /** What the assistant heard. */
    @Override
    public void setRecordText(String text) {
        setVoiceText(R.id.tv_record_text, text);
    }

    /** The assistant's dialogue step; the panel shows it through the texts above. */
    @Override
    public void changeStatus(int status) {
    }

    private void setVoiceText(int id, String text) {
        NavigatorVoiceView voiceView = getVoiceView();
        if (voiceView != null) {
            ((TextView) voiceView.findViewById(id)).setText(text);
        }
    }

    /** Puts the voice assistant back to sleep. */
    public void exitWakeUp() {
        VoiceManger.getInstance().exitWakeUp();
    }

    /** The user said which entry of the shown list they mean (0 = the first). */
    @Override
    public void selectIndex(int index) {
    }

    /** The user confirmed by voice that navigation should start. */
    @Override
    public void startNavigator() {
    }

    @Override
    protected void onDestroy() {
        // Dismissed while the window still exists. Removing the listener stops voice callbacks to
        // this screen.
        dismissLoadingDialog();
        VoiceManger.getInstance().removeListener(this);
        super.onDestroy();
    }
}
