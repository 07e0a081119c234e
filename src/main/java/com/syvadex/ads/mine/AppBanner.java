/*
 * Shows one randomly chosen promoted app that is not yet installed as a full-size banner, and
 * replays a random entrance animation on it until its window goes away. Each constructor runs
 * initView. initView loads the candidate list from AppRegistry, inflates the banner for a weighted
 * random pick, plays the first animation and schedules BannerRepeatTask. That task calls
 * getAdAnimation and postStartAdAnimation again every 11 seconds while isStopAnimation is false.
 * Tapping the banner passes the app to AppRegistry.download through BannerClickListener.
 */
package com.syvadex.ads.mine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.ads.R;

import java.util.Random;

public class AppBanner extends RelativeLayout {

	/**
	 * BannerClickListener reads this at click time as the context for starting the download.
	 */
	Context context;
	private Resources resources;
	private Handler handler;
	/**
	 * Only onWindowVisibilityChanged sets this, and this class never clears it, so once the window
	 * is GONE the repeat cycle ends for this banner.
	 */
	boolean isStopAnimation = false;

	public AppBanner(Context context) {
		super(context);
		initView(context);
	}

	public AppBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AppBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	final Animation getAdAnimation() {
		Animation anim = null;
		Random r = new Random();
		// nextInt(7) gives 0 to 6, one per case. In order they are: a full turn about the centre,
		// a slide in from the left, a fade in from 20% opacity, a grow from 20% size about the
		// centre, then slides in from the right, the top and the bottom.
		switch (r.nextInt(7)) {
		case 0:
			anim = new RotateAnimation(0, 360,
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
			break;
		case 1:
			anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
					-1, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			break;
		case 2:
			anim = new AlphaAnimation(0.2f, 1.0f);
			break;
		case 3:
			anim = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
			break;
		case 4:
			anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
					1, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			break;
		case 5:
			anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
					0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			break;
		case 6:
			anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
					0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			break;

		default:
			break;
		}
		anim.setDuration(1000);
		return anim;
	}

	private View getView() {
		AppEntry app = AppRegistry.pickRandomApp();
		// Every promoted app is installed: an empty banner.
		if (app == null) {
			return new View(context);
		}
		Bitmap img = BitmapFactory.decodeResource(resources, app.iconRes);
		// The view is inflated with no parent, so the MATCH_PARENT params passed to addView in
		// initView size it.
		View root = LayoutInflater.from(context).inflate(
				R.layout.app_banner, null);
		ImageView im = (ImageView) root
				.findViewById(R.id.game_icon);
		im.setImageBitmap(img);
		TextView tv = (TextView) root.findViewById(R.id.game_desc);
		tv.setText(app.infoRes);
		root.setOnClickListener(new BannerClickListener(this, app));
		return root;
	}

	private void initView(Context context) {
		this.context = context;
		resources = context.getResources();
		// The Handler is bound to the looper of the thread that builds the view, so
		// BannerRepeatTask runs on that thread.
		handler = new Handler();
		// This must run before getView, because pickRandomApp reads the list and the total weight
		// that loadApps builds.
		AppRegistry.loadApps(context);
		RelativeLayout.LayoutParams lp =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		addView(getView(), lp);
		startAnimation(getAdAnimation());
		postStartAdAnimation();
	}

	final void postStartAdAnimation() {
		handler.postDelayed(new BannerRepeatTask(this), 11000);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.GONE) {
			isStopAnimation = true;
		}
		super.onWindowVisibilityChanged(visibility);
	}

}
