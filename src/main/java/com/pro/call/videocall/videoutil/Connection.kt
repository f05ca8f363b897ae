/*
 * A full-screen call screen that shows the device camera in one layout, plays a video in the base
 * activity's videoView, and offers hang-up, report, speaker, mic and camera-switch buttons under a
 * banner ad. onCreate sets up the window and loads the ad settings. Then initViews opens the front
 * camera, wraps it in a CameraPreview and posts DelayedStartTask one second later. startVideo
 * shows the second layout and plays videoUri, and the end of playback, the back button and the
 * phone button all lead to VideoCallExit. The single camera field is shared by the preview, the
 * switch button and the lifecycle methods: onStop releases it and onRestart opens a new one.
 */
package com.pro.call.videocall.videoutil

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.pro.call.videocall.ads.AdConfig
import com.pro.call.videocall.ads.AdConfigLoader
import com.pro.call.videocall.videoactivity.VideoCallExit
import sax.x.com.sax.videoplayerxxx.R

/**
 * Implements View.OnClickListener itself, so every button wired in initViews reaches onClick,
 * which picks the action by view id.
 */
class Connection : VideoCallBaseActivity(), View.OnClickListener {

    private val TAG = "NativeAdActivity".javaClass.simpleName
    private lateinit var adConfigLoader: AdConfigLoader
    private lateinit var adConfig: AdConfig
    /**
     * Which way the open camera faces. It is set by findFrontCamera, findBackCamera and
     * openFrontCamera, and openCamera reads it to open the opposite side.
     */
    private var usingFrontCamera = true
    /**
     * The audio side of the speaker button: true means sound is on. Only toggleSpeaker flips it.
     */
    private var audioToggle = true
    /**
     * The icon side of the speaker button. onClick flips it each time toggleSpeaker flips
     * audioToggle, and both start true.
     */
    private var toggleOn = true
    /**
     * Read only inside toggleMicMute: true means the next call mutes.
     */
    private var micToggle = true
    private var micOn = true
    lateinit var frameLayout: LinearLayout
    lateinit var secondFrameLayout: LinearLayout
    lateinit var preview: CameraPreview
    /**
     * Assigned first in initViews through openFrontCamera, so nothing may read it before onCreate
     * reaches initViews.
     */
    lateinit var camera: Camera
    lateinit var context: Context
    lateinit var phoneView: ImageView
    lateinit var reportView: ImageView
    lateinit var volumeView: ImageView
    lateinit var micView: ImageView
    lateinit var cameraSwitchView: ImageView
    lateinit var progressBar: SpinKitView
    lateinit var statusText: TextView
    lateinit var progressText: TextView

    public override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.video_activity_connection)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Kept for the CameraPreview constructor in initViews.
        context = this
        initBaseLayout()
        adConfigLoader = AdConfigLoader(this)
        adConfig = adConfigLoader.loadSettings()
        initViews()
        // loadAd reads adConfig, so it must follow loadSettings.
        loadAd()
        hideSystemUi()
    }

    public override fun onDestroy() {
        // videoView comes from the base class and is set in initViews; the !! throws if the layout
        // has no video_vw view.
        videoView!!.canPause()
        super.onDestroy()
    }

    // The camera is released while the call is out of sight (the exit screen, another app), so
    // other apps can use it; coming back opens the front camera again.
    public override fun onStop() {
        releaseCamera()
        super.onStop()
    }

    /**
     * Repeats the camera setup of initViews but keeps the existing preview, handing it the newly
     * opened camera, because onStop released the old one.
     */
    public override fun onRestart() {
        super.onRestart()
        openFrontCamera()
        camera.setDisplayOrientation(90)
        preview.setCamera(camera)
        camera.startPreview()
    }

    fun initViews() {
        progressBar = findViewById(R.id.progressbar)!!
        progressText = findViewById(R.id.pText)!!
        videoView = findViewById(R.id.video_vw)
        statusText = findViewById(R.id.text)!!
        // The camera must be open before the CameraPreview below is built around it.
        openFrontCamera()
        camera.setDisplayOrientation(90)
        frameLayout = findViewById(R.id.frameLayout)!!
        secondFrameLayout = findViewById(R.id.frameLayout1)!!
        preview = CameraPreview(context, camera)
        frameLayout.addView(preview)
        val handler = Handler()
        // Handler() binds to the current thread's looper, here the main thread, so
        // DelayedStartTask runs there one second after the views are set up.
        handler.postDelayed(DelayedStartTask(this), 1000)
        phoneView = findViewById(R.id.phone_iv)!!
        phoneView.setOnClickListener(this)
        reportView = findViewById(R.id.switch_report_iv)!!
        reportView.setOnClickListener(this)
        volumeView = findViewById(R.id.volume_iv)!!
        volumeView.setOnClickListener(this)
        micView = findViewById(R.id.mic_iv)!!
        micView.setOnClickListener(this)
        cameraSwitchView = findViewById(R.id.switch_camera_iv)!!
        cameraSwitchView.setOnClickListener(this)
    }

    private fun toggleMicMute() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The previous mode is restored at the end, so MODE_IN_COMMUNICATION lasts only within
        // this call. The first press mutes, the next one unmutes.
        val oldMode = audioManager.mode
        // The else branch inverts whatever mute state the system reports instead of setting false,
        // so if something else unmuted the mic in between, this call mutes it again.
        if (micToggle) {
            micToggle = false
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION)
            audioManager.isMicrophoneMute = true
        } else {
            micToggle = true
            audioManager.isMicrophoneMute = !audioManager.isMicrophoneMute
        }
        audioManager.setMode(oldMode)
    }

    /**
     * Returns the index of the first back-facing camera, or -1 if there is none. It sets
     * usingFrontCamera to false as soon as it finds one, even when it is only called to look up
     * the index.
     */
    private fun findBackCamera(): Int {
        var camId = -1
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0..numberOfCameras - 1) {
            val ci = Camera.CameraInfo()
            Camera.getCameraInfo(i, ci)
            if (ci.facing === Camera.CameraInfo.CAMERA_FACING_BACK) {
                usingFrontCamera = false
                return i
            }
        }
        return camId
    }

    /**
     * Opens the camera facing away from the current one: if the front camera is in use it opens
     * the back one, otherwise the front one. It is called from onClick after releaseCamera. If no
     * camera of the wanted side exists, nothing is opened or passed to the preview.
     */
    private fun openCamera() {
        if (usingFrontCamera) {
            val cameraId = findBackCamera()
            if (cameraId >= 0) {
                camera = Camera.open(cameraId)
                camera.setDisplayOrientation(90)
                preview.setCamera(camera)
            }
        } else {
            val cameraId = findFrontCamera()
            if (cameraId >= 0) {
                camera = Camera.open(cameraId)
                camera.setDisplayOrientation(90)
                preview.setCamera(camera)
            }
        }
    }

    /**
     * The mirror of findBackCamera: it returns the first front-facing index or -1, and sets
     * usingFrontCamera to true on a match.
     */
    private fun findFrontCamera(): Int {
        var camId = -1
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0..numberOfCameras - 1) {
            val ci = Camera.CameraInfo()
            Camera.getCameraInfo(i, ci)
            if (ci.facing === Camera.CameraInfo.CAMERA_FACING_FRONT) {
                usingFrontCamera = true
                return i
            }
        }
        return camId
    }

    /**
     * Assigns the camera field and returns it; initViews and onRestart ignore the return value and
     * read the field.
     */
    private fun openFrontCamera(): Camera {
        var cam: Camera
        var cameraInfo: Camera.CameraInfo = Camera.CameraInfo()
        // Search for the front facing camera
        val numberOfCameras = Camera.getNumberOfCameras()
        // The loop does not stop at the first match, so the last front camera that opens is kept.
        // If none opens (no front camera, or it fails), the back camera is opened instead.
        var opened = false
        for (i in 0..numberOfCameras - 1) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing === Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cam = Camera.open(i)
                    camera = cam
                    opened = true
                    usingFrontCamera = true
                } catch (e: RuntimeException) {
                    Log.e("Your_TAG", "Camera failed to open: " + e.localizedMessage)
                }

            }
        }
        if (!opened) {
            // findBackCamera also sets usingFrontCamera to false here, so the next switch tries
            // the front camera.
            camera = Camera.open(findBackCamera())
        }
        return camera
    }

    /**
     * Stops the preview and clears its callback before release. After this the camera object must
     * not be used until openFrontCamera or openCamera assigns a new one.
     */
    private fun releaseCamera() {
        camera.stopPreview()
        camera.setPreviewCallback(null)
        camera.release()
    }

    /**
     * Shows the report form from video_alert_dialog with the app theme. The Ok listener receives
     * this activity; the Cancel listener gets nothing.
     */
    private fun showReportDialog() {
        val mDialog = AlertDialog.Builder(this, R.style.AppTheme)
        mDialog.setTitle("Report User")
        mDialog.setView(R.layout.video_alert_dialog)
        mDialog.setNegativeButton("Cancel", CancelClickListener())
        mDialog.setPositiveButton("Ok", OkClickListener(this))
        val d = mDialog.create()
        d.show()
    }

    /**
     * Example: on the first call audioToggle goes from true to false, music volume is set to 0 and
     * the speakerphone is turned off. The second call sets volume 100 and turns the speakerphone
     * on. Flags 0 changes the volume without showing the system volume panel.
     */
    private fun toggleSpeaker() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioToggle) {
            audioToggle = false
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        } else {
            audioToggle = true
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, 0)
        }
        audioManager.isSpeakerphoneOn = audioToggle
    }

    /**
     * Builds a standard banner for the ad unit id in adConfig, adds it to the adMobView container
     * and requests an ad. Each call adds another banner.
     */
    fun loadAd() {
        val adUnitId: String = adConfig.getBannerId()
        val adContainer = findViewById<View>(R.id.adMobView) as RelativeLayout
        val adView = PublisherAdView(this)
        adView.setAdSizes(AdSize.BANNER)
        adView.adUnitId = adUnitId
        adContainer.addView(adView)
        val adRequest = PublisherAdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private var mViewCache: HashMap<Int, View?>? = null

    /**
     * Creates the map on first use, then returns the stored view for id or looks it up and stores
     * it. A missing view is stored as null, and because get then returns null, the next call looks
     * it up again.
     */
    fun findCachedView(id: Int): View? {

        return if (mViewCache != null) {
            val viewHashMap = mViewCache!!
            var result= mViewCache!!.get(id)
            if (result != null) {
                result
            } else {
                result = findViewById(id)
                viewHashMap.put(id, result)
                result
            }
        } else {
            mViewCache = HashMap()
            val result = findViewById<View>(id)
            mViewCache!!.put(id, result)
            result
        }
    }

    /**
     * Above HONEYCOMB and below KITKAT it writes View.GONE as the visibility flags. From KITKAT on
     * it hides the navigation bar in sticky immersive mode, where a swipe shows the bars only
     * briefly. At HONEYCOMB or lower nothing changes. Either branch replaces all earlier
     * visibility flags.
     */
    fun hideSystemUi() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            this.window.decorView
                    .systemUiVisibility = View.GONE
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            this.window.decorView
                    .systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * Shows the progress views, then gives videoView the base class's videoUri and shows
     * frameLayout1. If either of those steps throws, the error is dropped and playback still
     * starts.
     */
    fun startVideo() {
        progressBar.setVisibility(View.VISIBLE)
        progressText.setVisibility(View.VISIBLE)
        this.window.setFormat(PixelFormat.TRANSLUCENT)
        var dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        try {
            videoView!!.setVideoURI(videoUri)
            val cameraLayout = findCachedView(R.id.frameLayout1) as LinearLayout
            cameraLayout.setVisibility(View.VISIBLE)
        } catch (e: Exception) {
        }

        videoView!!.requestFocus()
        videoView!!.start()
        videoView!!.setOnPreparedListener(PreparedListener(this))
        // When playback ends, the exit screen opens, the same screen the back and phone buttons
        // lead to.
        videoView!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                videoView!!.canPause()
                startActivity(Intent(applicationContext, VideoCallExit::class.java))
            }
        })
    }

    /**
     * Does not call super, so back never finishes this activity. It stays below the exit screen,
     * and onStop releases its camera.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, VideoCallExit::class.java))
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.phone_iv -> {
                // While statusText is visible, the phone button only shows a toast and the user
                // stays on this screen; once it is hidden, the button opens the exit screen.
                if (statusText.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "Cancel after 5 second", Toast.LENGTH_SHORT).show()
                } else {
                    startActivity(Intent(applicationContext, VideoCallExit::class.java))
                }
            }
            R.id.switch_report_iv -> showReportDialog()
            // The volume and mic buttons each keep their own state (toggleOn, micOn).
            R.id.volume_iv -> if (toggleOn) {
                toggleOn = false
                volumeView.setImageDrawable(resources.getDrawable(R.drawable.speaker_off))
                toggleSpeaker()
            } else {
                toggleOn = true
                volumeView.setImageDrawable(resources.getDrawable(R.drawable.speaker_on))
                toggleSpeaker()
            }
            // The mic uses the same pairing: micOn drives the icon while micToggle in
            // toggleMicMute decides whether to mute, and both start true.
            R.id.mic_iv -> if (micOn) {
                micOn = false
                micView.setImageDrawable(resources.getDrawable(R.drawable.mic_off))
                toggleMicMute()
            } else {
                micOn = true
                micView.setImageDrawable(resources.getDrawable(R.drawable.mic_on))
                toggleMicMute()
            }
            R.id.switch_camera_iv -> {
                // With only one camera there is nothing to switch to. In both cases startPreview
                // is then called on the camera field, so after a switch it starts the newly opened
                // camera.
                if (Camera.getNumberOfCameras() > 1) {
                    releaseCamera()
                    openCamera()
                } else {
                    Log.d("", "")
                }
                camera.startPreview()
            }
            else -> {
            }
        }
    }

}
