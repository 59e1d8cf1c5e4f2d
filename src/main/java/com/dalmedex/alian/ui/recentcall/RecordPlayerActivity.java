/*
 * Plays a call recording picked from history. initData reads the HistoryInfo extra, sets up a
 * MediaPlayer with its listeners and asks the presenter for the recording URL. The presenter
 * answers through onPlay, which starts asynchronous preparation. Once prepared, the total time is
 * shown and the start button toggles start and pause. While playing, a handler message re-posts
 * itself each second to refresh the elapsed time and seek bar. Completion, pause and stop end that
 * loop, and the player is released in onDestroy.
 */
package com.dalmedex.alian.ui.recentcall;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalmedex.alian.R;
import com.dalmedex.alian.app.AppComponent;
import com.dalmedex.alian.base.BaseActivity;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.entity.data.HistoryInfo;
import com.dalmedex.alian.ui.recentcall.component.DaggerRecordPlayerComponent;
import com.dalmedex.alian.ui.recentcall.iview.IViewRecordPlayer;
import com.dalmedex.alian.ui.recentcall.module.RecordPlayerModule;
import com.dalmedex.alian.ui.recentcall.presenter.RecordPlayerPresenter;
import com.dalmedex.alian.util.HandlerUtil;
import com.dalmedex.alian.view.NotSlideSeekBar;

import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 录音播放
 */

public class RecordPlayerActivity extends BaseActivity implements IViewRecordPlayer {

  /**
   * Message code of the progress refresh loop; removing it by this code ends the loop.
   */
  private static final int WHAT = 0x10;
  @Bind(R.id.m_seekbar_play)
  NotSlideSeekBar mSeekbarPlay;
  @Bind(R.id.m_text_time_current)
  TextView mTextTimeCurrent;
  @Bind(R.id.m_text_time_total)
  TextView mTextTimeTotal;
  @Bind(R.id.m_btn_start)
  Button mBtnStart;
  @Inject
  RecordPlayerPresenter mPresenter;
  HistoryInfo historyInfo;
  private MediaPlayer mPlayer;
  /**
   * Length in milliseconds; it stays 0 until onPrepared sets it.
   */
  private int duration;
  private boolean isPlay;
  private final HandlerUtil<RecordPlayerActivity> mHandler = new HandlerUtil<>(this,
      new HandlerUtil.CallbackHandler() {
        @Override
        public void callbackHandler(Message msg) {
          switch (msg.what) {
            case WHAT:
              // The seek bar runs 0 to 100 (set in initData), so the position is scaled to a
              // percentage: 45000 ms of 180000 ms gives 25.
              int play = mPlayer.getCurrentPosition();
              // formatElapsedTime takes seconds, so 65000 ms becomes 65 and shows as 01:05.
              mTextTimeCurrent.setText(DateUtils.formatElapsedTime(play / 1000));
              // Skips the division while no length has been reported yet.
              if (duration != 0) {
                mSeekbarPlay.setProgress(play * 100 / duration);
              }
              // Re-posting itself keeps the refresh running each second until removeMessages(WHAT)
              // is called.
              mHandler.sendEmptyMessageDelayed(WHAT, 1000);
              break;
          }
        }
      });
  private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
      new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

        }
      };
  private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
      duration = mPlayer.getDuration();
      // Set once the recording is prepared; the start button reads it to tell whether it can
      // play.
      isPlay = true;
      // Preparation is asynchronous, so this can run after the views were cleared; the check then
      // skips the label.
      if (mTextTimeTotal != null) {
        mTextTimeTotal.setText(DateUtils.formatElapsedTime(duration / 1000));
      }
    }
  };

  private MediaPlayer.OnCompletionListener mOnCompletionListener =
      new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          // Ends the refresh loop first, then pins the display to the end: progress 100 and
          // elapsed time equal to the full length.
          mHandler.removeMessages(WHAT);
          if (mSeekbarPlay != null && mBtnStart != null) {
            mSeekbarPlay.setProgress(100);
            mTextTimeCurrent.setText(DateUtils.formatElapsedTime(mPlayer.getDuration() / 1000));
            mBtnStart.setBackgroundResource(R.drawable.icon_pause);
          }
        }
      };

  @Override
  protected void setupActivityComponent(AppComponent appComponent) {
    DaggerRecordPlayerComponent
        .builder()
        .appComponent(appComponent)
        .recordPlayerModule(new RecordPlayerModule(this))
        .build()
        .inject(this);
  }

  @Override
  protected View initView() {
    return LayoutInflater.from(mContext).inflate(R.layout.activity_record_player, null, false);
  }

  /**
   * Stopping first ends the refresh loop before the player's resources are released.
   */
  @Override
  protected void onDestroy() {
    stopPlay();
    mPlayer.release();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    stopPlay();
    super.onBackPressed();
  }

  @Override
  public void toast(final String msg) {
    // Subscribing on the main thread makes the toast show there, whatever thread calls this.
    Observable.just(true).subscribeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
      Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    });
  }

  @Override
  public void onPlay(String url) {
    try {
      // prepareAsync returns at once; onPrepared fires later and enables the start button.
      mPlayer.setDataSource(url);
      mPlayer.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @OnClick({R.id.m_btn_start, R.id.image_play_close})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.m_btn_start:
        // isPlay stays false until onPrepared, so a press before the recording is ready only shows
        // a toast saying the recording URL could not be fetched.
        if (isPlay) {
          if (mPlayer.isPlaying()) {
            pausePlay();
          } else {
            startPlay();
          }
        } else {
          toast("录音地址获取失败");
        }
        break;
      case R.id.image_play_close:
        finish();
        break;
    }
  }

  @Override
  protected void initData() {
    // The extra named "info" is required, since historyInfo is read below.
    historyInfo = (HistoryInfo) getIntent().getSerializableExtra("info");
    mTextTimeCurrent.setText("00:00");
    mTextTimeTotal.setText("00:00");
    mSeekbarPlay.setMax(100);
    mBtnStart.setBackgroundResource(R.drawable.icon_play);
    mPlayer = new MediaPlayer();
    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    mPlayer.setOnPreparedListener(mOnPreparedListener);
    mPlayer.setOnCompletionListener(mOnCompletionListener);
    // Reset leaves the player in the idle state that setDataSource in onPlay expects.
    mPlayer.reset();

    // The flag passed to the presenter is true for an all-VoIP employee record or when agToAG is
    // set, false otherwise; the presenter replies through onPlay.
    if ((historyInfo instanceof EmployeeHistory && ((EmployeeHistory) historyInfo).mIsAllVoip)
        || historyInfo.agToAG) {
      mPresenter.getMp3UrlList(historyInfo.mInvokeId, true);
    } else {
      mPresenter.getMp3UrlList(historyInfo.mInvokeId, false);
    }
  }

  private void startPlay() {
    mPlayer.start();
    // Starts the once-per-second refresh of time and seek bar.
    mHandler.sendEmptyMessage(WHAT);
    mBtnStart.setBackgroundResource(R.drawable.icon_pause);
  }

  private void pausePlay() {
    mPlayer.pause();
    // Removing the message ends the refresh loop, so the display freezes at the paused position.
    mHandler.removeMessages(WHAT);
    mBtnStart.setBackgroundResource(R.drawable.icon_play);
  }

  private void stopPlay() {
    mPlayer.stop();
    mHandler.removeMessages(WHAT);
    mBtnStart.setBackgroundResource(R.drawable.icon_pause);
  }
}
