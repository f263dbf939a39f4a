/*
 * Fragment that plays one video file full screen with a media controller, or shows a message
 * dialog when the file is absent. onAttach takes the host activity's listener interfaces.
 * onCreateView inflates the layout and runs init, which builds the file path from the fragment
 * arguments. Playback completion, the back button and the dialog's callback each ask the host to
 * load fragment 101. onPause leaves full-screen mode.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.HowToUseBehaviour;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.modules.OnLoadFragment;
import com.norvato.bruckmeier.arzneimittel_pocket.R;
import com.norvato.bruckmeier.arzneimittel_pocket.ResourceNotFoundOrCorruptListener;
import com.norvato.bruckmeier.arzneimittel_pocket.SplashScreenFragment;

import java.io.File;

public class VideoPlayer extends BaseFragment implements View.OnClickListener {

	private Video videoView;

	private Button imgVideoBack;

	public static final String VIDEO_PATH = "videoPath";

	public static final String REQUEST_FROM = "requstFrom";

	private NavigationLeftButtonClickListener navigationLeftBtnListener;

	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

	int requestFrom;

	private OnLoadFragment loadFragment;

	private HowToUseBehaviour behavior;

	ImageView soundSettings;

	int mainVersion;

	int duration = 0, current = 0;

	String durationText, countText;

	int countUp;

	boolean isSoundOn;

	int densityoffset;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.ll_videoplayer, container, false);

		init(v);

		SplashScreenFragment.fullScreen(getActivity());

		return v;
	}

	private String pathToFile = "";

	public void init(View v) {
		videoView = (Video) v.findViewById(R.id.video_view);

		imgVideoBack = (Button) v.findViewById(R.id.btnFertigListe);
		imgVideoBack.setOnClickListener(this);

		// Arguments must be set before the view is created. With no video path, the path falls
		// back to how_to_use.mp4 in the video directory: null gives <dir>/how_to_use.mp4, and
		// "a.mp4" gives <dir>/a.mp4.
		String videoPath = getArguments().getString(VIDEO_PATH);

		requestFrom = getArguments().getInt(REQUEST_FROM);

		String comClass;

		if (videoPath == null) {
			comClass = Constants.getVideoFilePath() + "/how_to_use.mp4";
		} else {
			comClass = Constants.getVideoFilePath() + "/" + videoPath;
		}

		File file = new File(comClass);

		// Playback is set up only when the file exists on disk. Otherwise a dialog with the
		// coming-soon message is shown in its place.
		if (file.exists()) {

			MediaController mc = new MediaController(getActivity());
			mc.setAnchorView(videoView);

			videoView.setKeepScreenOn(true);

			Uri video = Uri.parse(comClass);

			// set the media controller in the VideoView
			videoView.setMediaController(mc);

			// set the uri of the video to be played
			videoView.setVideoURI(video);
			videoView.requestFocus();
			// Playback starts as soon as the URI is set and the view has focus, and full-screen
			// mode is applied again here.
			videoView.start();
			SplashScreenFragment.fullScreen(getActivity());

			videoView
					.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							// loadFragment is assigned in onAttach, which runs before
							// onCreateView, so it is already set when playback completes.
							loadFragment.onLoadFragment(101);
						}
					});

		} else {
			behavior = HowToUseBehaviour.getInstance();

			MessageAlertDialog dialog = new MessageAlertDialog(
					behavior.getComingSoonMsg(), new Callback() {

						@Override
						public Object callback(Object... args) {
							loadFragment
									.onLoadFragment(101);
							return null;
						}
					});
			dialog.show(getFragmentManager().beginTransaction(), "videoDialog", true);

		}
	}

	@Override
	public void onClick(View view) {
		loadFragment.onLoadFragment(101);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These casts require the host activity to implement all three interfaces; if it does not,
		// attaching throws ClassCastException.
		navigationLeftBtnListener = (NavigationLeftButtonClickListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		loadFragment = (OnLoadFragment) activity;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Restores normal screen mode when the fragment leaves the foreground, undoing the
		// full-screen calls made during creation.
		SplashScreenFragment.disableFullScreen(getActivity());
	}

	@Override
	public void saveInHistory() {
	}
}
