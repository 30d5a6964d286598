/*
 * Shows a correction dialog whose layout and wording come from the resid and mark arguments, and
 * turns clicks on its left, right and close buttons into calls on a CorrectListener. The left and
 * right buttons share one enable bit in flags. Each click clears that bit before dispatching, so
 * repeated taps are ignored until setClickEnabled(true) or a delayed re-enable sets it again.
 * Cancelling the dialog reports the same close event as the close button, and a delayed task
 * focuses the left button once the view is built.
 */
package com.renvozo.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.util.ResourceUtils;

public class CorrectDialogFragment extends DialogFragment
{
	/**
	 * Click gate bits; only flagBit is used. The bit starts cleared, so left and right clicks do
	 * nothing until setClickEnabled(true) is called.
	 */
	int flags;
	int flagBit;
	/**
	 * Created in the constructor, so it posts delayed re-enable tasks to the looper of the thread
	 * that built the fragment.
	 */
	Handler handler;

	int delayMs;
	int mark;
	int resId;
	RelativeLayout leftButton;
	
	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;
	private View.OnClickListener closeClickListener;
	
	private ImageButton closeButton;
	private RelativeLayout rightButton;
	
	CorrectListener listener;

	
	 /**
	  * Use this factory, because onCreate reads resid and mark from the arguments, and
	  * getArguments() is null for a fragment built without them.
	  */
	 public static CorrectDialogFragment newInstance(int id, int mark)
	 {
		 CorrectDialogFragment f = new CorrectDialogFragment();
         Bundle args = new Bundle();
         args.putInt("resid", id);
         args.putInt("mark", mark);
         f.setArguments(args);
         return f;
	 }
	
	public CorrectDialogFragment()
	{
		flags = 0;
		flagBit = 1;
		delayMs = 0;
		handler = new Handler();
		leftClickListener = new LeftButtonClickListener(this);
		rightClickListener = new RightButtonClickListener(this);
		closeClickListener = new CloseButtonClickListener(this);
	}
	
	public void setListener(CorrectListener listener)
	{
		this.listener = listener;
	}
	
	public void setClickEnabled(boolean enable)
	{
		if (enable) {
			flags |= flagBit;
		} else {
			flags &= ~flagBit;
		}	
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Cancelling, for example with the back key, reports the same onCorrectClose event as the
		// close button.
		super.onCancel(dialog);
		if (listener != null)
			listener.onCorrectClose();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		resId = getArguments().getInt("resid");
		mark = getArguments().getInt("mark");
		// One device model gets a separate dialog style; every other device uses camera_dialog.
		if (Build.MODEL.equals("LT22i"))
			setStyle(STYLE_NO_TITLE, ResourceUtils.getStyleId("camera_dialog_nodim"));
		else
			setStyle(STYLE_NO_TITLE, ResourceUtils.getStyleId("camera_dialog"));
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (dialog != null) {
			Window window = dialog.getWindow();
			// A fresh LayoutParams replaces all of the window's attributes. With right gravity, x
			// = 100 offsets the dialog 100 pixels in from the right edge.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.x = 100;
			lp.gravity = Gravity.RIGHT;
			window.setAttributes(lp);

			dialog.setOnKeyListener(new SearchKeyListener(this));
			// Touches outside don't dismiss the dialog, so it ends only through its buttons, a
			// cancel or code.
			dialog.setCanceledOnTouchOutside(false);
		}
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(resId, container, false);

		leftButton = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("btn_correct_left"));
		leftButton.setOnClickListener(leftClickListener);
		
		// Only the filter and camera correction layouts get a right button. For any other layout,
		// rightButton stays unset and the right listener is never attached.
		if (resId == ResourceUtils.getLayoutId("camera_filter_correct")) {
			rightButton = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("btn_correct_right"));
			rightButton.setOnClickListener(rightClickListener);
		}
		
		if (resId == ResourceUtils.getLayoutId("camera_correct_dialog")) {
			rightButton = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("btn_correct_right"));
			rightButton.setOnClickListener(rightClickListener);
			TextView tv = (TextView) view.findViewById(ResourceUtils.getViewId("rtv_content"));
			TextView rtv = (TextView) view.findViewById(ResourceUtils.getViewId("correct_title_text"));
			RelativeLayout rl = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("correct_title"));

			// Mark 0 shows the title bar naming the back or front camera, whichever is active.
			// Mark 1 hides the title and asks to confirm the image. Any other mark leaves the
			// layout's own texts.
			if (mark == 0) {
				if (CameraHolder.getInstance().isBackCamera()) {
					rl.setVisibility(View.VISIBLE);
					tv.setText(ResourceUtils.getStringId("correct_camera_confirm"));
					rtv.setText(ResourceUtils.getStringId("correct_back_camera"));
				} else {
					rl.setVisibility(View.VISIBLE);
					tv.setText(ResourceUtils.getStringId("correct_camera_confirm"));
					rtv.setText(ResourceUtils.getStringId("correct_front_camera"));
				}
			} else if (mark == 1) {
				rl.setVisibility(View.GONE);
				tv.setText(ResourceUtils.getStringId("correct_image_confirm"));
			}
		}
	
		// Every layout passed as resid must contain btn_correct_left and btn_correct_close, since
		// both are looked up and wired without null checks.
		closeButton = (ImageButton) view.findViewById(ResourceUtils.getViewId("btn_correct_close"));
		closeButton.setOnClickListener(closeClickListener);
		// Delayed by 500 ms, so the focus request runs after this method has returned the view.
		new Handler().postDelayed(new CorrectFocusRunnable(this), 500L);

		return view;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
	}
}
