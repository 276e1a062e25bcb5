package lordevia.SoccerFlashlight911;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker for the screen light. A touch on the hue strip picks the hue from its height (red
 * at the top), a touch on the square picks saturation from x and brightness from y (full at the
 * top). The initial colour and the picked one are shown side by side.
 */
public class AmbilWarnaDialog {

	/**
	 * onDefaultColor is called from the negative button and onNewColor from the positive one, with
	 * the colour built from hsv at that moment.
	 */
	public interface OnAmbilWarnaListener {
		void onDefaultColor(AmbilWarnaDialog dialog);

		void onNewColor(AmbilWarnaDialog dialog, int color);
	}

	// Hue in degrees, saturation and brightness from 0 to 1
	private final float[] hsv = new float[3];
	private final View viewSatBri, viewNewColor;
	private final AlertDialog dialog;

	public AmbilWarnaDialog(Context context, int color,
			final OnAmbilWarnaListener listener) {
		// Seeds hsv from the initial colour, so each touch replaces only the components its view
		// controls and the rest keep the initial values.
		Color.colorToHSV(color, hsv);
		View view = LayoutInflater.from(context).inflate(
				R.layout.ambilwarna_dialog, null);
		viewSatBri = view.findViewById(R.id.ambilwarna_viewSatBri);
		viewNewColor = view.findViewById(R.id.ambilwarna_warnaBaru);
		view.findViewById(R.id.ambilwarna_warnaLama).setBackgroundColor(color);

		view.findViewById(R.id.ambilwarna_viewHue).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Height maps to 0 to 360 degrees, so both the top and the bottom give
						// red. A touch at a third of the height gives 120, which is green.
						hsv[0] = 360f * fraction(event.getY(), v.getHeight());
						updateColors();
						// Returning true consumes the down event, so the move events that follow
						// are delivered here too and the hue follows a drag.
						return true;
					}
				});
		viewSatBri.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hsv[1] = fraction(event.getX(), v.getWidth());
				// Inverted so that the top edge is full brightness and the bottom edge is black.
				hsv[2] = 1f - fraction(event.getY(), v.getHeight());
				updateColors();
				return true;
			}
		});
		// Run once before any touch so the square and the new colour already show the initial
		// colour.
		updateColors();

		dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.screencolorpickertitle)
				.setView(view)
				.setPositiveButton(R.string.screencolorpickerconfirmnew,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								listener.onNewColor(AmbilWarnaDialog.this,
										Color.HSVToColor(hsv));
							}
						})
				.setNegativeButton(R.string.screencolorpickerconfirmdefault,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								listener.onDefaultColor(AmbilWarnaDialog.this);
							}
						}).create();
	}

	public void show() {
		dialog.show();
	}

	/** The position's share of the size, kept within 0 and 1. */
	private static float fraction(float position, int size) {
		// Touches outside the view clamp to the nearer edge, so a drag past the border keeps the
		// extreme value.
		return Math.max(0f, Math.min(1f, position / size));
	}

	private void updateColors() {
		// The square's background is the pure hue at full saturation and brightness, whatever the
		// picked values are.
		viewSatBri.setBackgroundColor(Color.HSVToColor(new float[] { hsv[0], 1f, 1f }));
		viewNewColor.setBackgroundColor(Color.HSVToColor(hsv));
	}
}
