/*
 * Runs a voice-recording screen as a small state machine stored in the activity-scoped view
 * model's pageIndex, where 0 is idle, 1 is recording, 2 is recorded and 3 is playing. Clicks on
 * the third button read pageIndex to pick the next step, and recorder and player callbacks update
 * the tip text and store the recorded file path. initView must install the callbacks, and
 * onDestroyView replaces them with empty ones.
 */
package com.ixlevel.checkin.fragment.hh.ai.tab

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.activityViewModels
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.MapDetailBinding
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.ai.AiAnalysisOrderViewModel
import com.ixlevel.checkin.utils.AudioPlayer
import com.ixlevel.checkin.utils.AudioRecorder
import com.ixlevel.checkin.permission.PermissionHelper
import com.ixlevel.checkin.utils.ThrottleOnClickListener

/**
 * 语音分析Fragment
 */
class AiVoiceAnalysisFragment : BaseViewDataBindingFragment<MapDetailBinding>() {
    /**
     * Scoped to the activity, so pageIndex and voicePath are shared with other fragments of the
     * same activity and survive this view.
     */
    private val orderViewModel: AiAnalysisOrderViewModel by activityViewModels()

    private var recorder = AudioRecorder.getInstance()
    private var player = AudioPlayer.getInstance()

    /**
     * 布局资源
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_voice_analysis
    }

    /**
     * 重置界面状态
     */
    private fun resetUi() {
        // The recorder is cancelled here rather than stopped. voicePath is left as it was.
        recorder.cancel(requireHostContext())
        player.stop()
        orderViewModel.pageIndex = 0
        baseBind.lottieView.cancelAnimation()
        baseBind.lottieView.progress = 0f
        baseBind.llSpeak.visibility = View.VISIBLE
        baseBind.llRecording.visibility = View.GONE
    }

    /**
     * 初始化录音和播放回调
     */
    private fun initRecorderListeners() {
        // 录音监听
        recorder.setListener(object : AudioRecorder.RecordListener {
            override fun onTick(timeFloat: Double, timeInt: Int) {
                // Recording stops by itself at 60 seconds. For example, timeInt 45 shows 15
                // seconds remaining.
                if (timeInt >= 60) {
                    onRecordingStopped()
                } else {
                    baseBind.tvRecordTips.text = "录音中，${60 - timeInt}秒自动后停止录音"
                }
            }

            override fun onRecorded(filePath: String) {
                // startPlayback later reads this path from the view model.
                orderViewModel.voicePath = filePath
            }
        })

        // 播放监听
        player.setListener(object : AudioPlayer.PlaybackListener {
            // Ending playback returns to state 2. onRecordingCompleted also calls player.stop().
            override fun onComplete() {
                // 播放完成后回到录音完成状态
                onRecordingCompleted()
            }

            override fun onTick(seconds: Int) {
                baseBind.tvRecordTips.text = "播放录音中，${seconds}秒自动播放结束"
            }
        })
    }

    /**
     * 开始播放录音
     */
    private fun startPlayback() {
        // 播放
        orderViewModel.pageIndex = 3
        baseBind.imageThird.setImageResource(R.drawable.ic_stop)
        // If no recording has been stored, the player is given an empty path.
        player.play(orderViewModel.voicePath ?: "")
        baseBind.lottieView.playAnimation()
    }

    /**
     * 开始录音
     */
    private fun startRecording() {
        // The first lambda runs only when RECORD_AUDIO is granted, so state 1 and the recording
        // layout are set only after permission. On denial, the second lambda posts the message
        // through LiveData.
        PermissionHelper.requestPermission(this, Manifest.permission.RECORD_AUDIO,
            "快单通需要以下权限才能工作\n录音需要录音权限",
            {
                recorder.start(requireHostContext())
                orderViewModel.pageIndex = 1
                baseBind.llSpeak.visibility = View.GONE
                baseBind.llRecording.visibility = View.VISIBLE
                baseBind.imageThird.setImageResource(R.drawable.ic_stop)
                baseBind.lottieView.playAnimation()
            }, {
                orderViewModel.getMessage().postValue("快单通未获取到权限，请到应用设置中允许")
            })
    }

    /**
     * 录音结束
     */
    private fun onRecordingCompleted() {
        // Leaves playback (state 3) for state 2. onRecordingStopped reaches the same state from
        // recording.
        orderViewModel.pageIndex = 2
        baseBind.imageThird.setImageResource(R.drawable.ic_play)
        player.stop()
        baseBind.tvRecordTips.text = "录音完成，点击播放可听取录音"
        baseBind.lottieView.cancelAnimation()
        baseBind.lottieView.progress = 0f
    }

    /**
     * 停止录音
     */
    private fun onRecordingStopped() {
        // Stops the recorder, then moves to state 2 with the play icon shown.
        recorder.stop(requireHostContext())

        orderViewModel.pageIndex = 2
        baseBind.imageThird.setImageResource(R.drawable.ic_play)
        baseBind.tvRecordTips.text = "录音完成，点击播放可听取录音"
        baseBind.lottieView.cancelAnimation()
        baseBind.lottieView.progress = 0f
    }

    /**
     * 结束录音并识别
     */
    private fun cancelRecording() {
        // The recorder is stopped before recognition is requested. The UI then resets to state 0,
        // like resetUi.
        recorder.stop(requireHostContext())
        player.stop()
        orderViewModel.recognizeVoice()
        orderViewModel.pageIndex = 0
        baseBind.lottieView.cancelAnimation()
        baseBind.lottieView.progress = 0f
        baseBind.llSpeak.visibility = View.VISIBLE
        baseBind.llRecording.visibility = View.GONE
    }

    /**
     * 初始化事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initEvent() {
        // 开始录音
        baseBind.imageFirst.setOnClickListener(ThrottleOnClickListener {
            startRecording()
        })

        // 录音第三个按钮点击事件（根据 orderViewModel.pageIndex 切换）
        baseBind.imageThird.setOnClickListener(ThrottleOnClickListener {
            // With pageIndex 0, nothing matches and the click is ignored.
            when (orderViewModel.pageIndex) {
                1 -> onRecordingStopped()   // 停止录音
                2 -> startPlayback()        // 播放录音
                3 -> onRecordingCompleted() // 停止播放
            }
        })

        // 重置界面状态
        baseBind.imageSecond.setOnClickListener(ThrottleOnClickListener {
            resetUi()
        })

        // 结束录音并识别
        baseBind.imageFourth.setOnClickListener(ThrottleOnClickListener {
            cancelRecording()
        })
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        initEvent()
        initRecorderListeners()
    }

    /**
     * 视图销毁时停止录音和播放，并解除回调
     */
    override fun onDestroyView() {
        // The recorder is stopped only while recording (state 1). The player is stopped in every
        // state.
        if (orderViewModel.pageIndex == 1) {
            recorder.stop(requireHostContext())
        }
        player.stop()
        // Empty listeners replace the ones that write to baseBind, so late ticks or completions
        // don't touch the destroyed view.
        recorder.setListener(object : AudioRecorder.RecordListener {
            override fun onTick(timeFloat: Double, timeInt: Int) {}
            override fun onRecorded(filePath: String) {}
        })
        player.setListener(object : AudioPlayer.PlaybackListener {
            override fun onComplete() {}
            override fun onTick(seconds: Int) {}
        })
        super.onDestroyView()
    }
}
