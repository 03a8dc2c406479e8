/*
 * Draws a speed dial and a block of trip text, all in onDraw, from the fields the setters fill.
 * Each setter stores one value and calls invalidate(), so values can be set in any order, with one
 * exception. setmTravelseconds recomputes AVG_SPEED from the distance already set, and a later
 * setAVG_SPEED replaces that result. The dial's size comes from the view's width and the height
 * left after four text lines, and the needle angle maps the speed onto the scale.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.speedometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.util.Locale;

/**
 * Speed gauge in blue: a 270-degree scale with a needle for the current speed, the speed in
 * digital figures with its unit, the heading, and rows for maximum and average speed, distance,
 * GPS accuracy and trip time. The values come in already converted to the unit shown; the miles
 * flag only picks the scale (0-200 km/h or 0-120 mi/h).
 */
public class MySpeedoViewBluish extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so the scale starts at lower left (135) and
     * ends at lower right (135 + 270 = 405, the same as 45).
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    Paint arc_paint, progress_paint, tick_paint, scale_text_paint, needle_paint, speed_paint, info_paint;
    RectF arc_rect;

    private boolean isMiles;
    private String SPEED_UNIT = "km/h";
    private String distance_unit = "km";
    private float CURRENT_SPEED;
    /**
     * Drawn as whole numbers. distance is also the numerator of the average computed in
     * setmTravelseconds.
     */
    private int MAX_SPEED, AVG_SPEED, distance;
    private int mTravelseconds;
    private String time = "00:00:00";
    private String ACCURACY = "-";
    private String DIRECTION = "";
    /**
     * Only decides the colour of the speed figures.
     */
    private boolean IS_SPEEDPMETER_RUNNING;

    public MySpeedoViewBluish(Context context) {
        super(context);
        init();
    }

    public MySpeedoViewBluish(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySpeedoViewBluish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arc_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arc_paint.setColor(getResources().getColor(R.color.speedo_dark_blue));
        arc_paint.setStyle(Paint.Style.STROKE);
        arc_paint.setStrokeWidth(getResources().getDimension(R.dimen._10sdp));

        // Copies the arc paint's stroke style and width, so the filled part lies exactly over the
        // background arc.
        progress_paint = new Paint(arc_paint);
        progress_paint.setColor(getResources().getColor(R.color.light_sky_blue));

        tick_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tick_paint.setColor(getResources().getColor(R.color.white));
        tick_paint.setStrokeWidth(getResources().getDimension(R.dimen._1sdp));

        scale_text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scale_text_paint.setColor(getResources().getColor(R.color.alice_blue));
        scale_text_paint.setTextAlign(Paint.Align.CENTER);
        scale_text_paint.setTextSize(getResources().getDimension(R.dimen._9sdp));

        needle_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needle_paint.setColor(getResources().getColor(R.color.colorAccent));
        needle_paint.setStrokeWidth(getResources().getDimension(R.dimen._3sdp));

        speed_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        speed_paint.setTextAlign(Paint.Align.CENTER);
        speed_paint.setTextSize(getResources().getDimension(R.dimen._40sdp));
        // The digital font is loaded from assets each time a view is constructed.
        speed_paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/digital-7.ttf"));

        info_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        info_paint.setColor(getResources().getColor(R.color.white));
        info_paint.setTextAlign(Paint.Align.CENTER);
        info_paint.setTextSize(getResources().getDimension(R.dimen._11sdp));

        arc_rect = new RectF();
    }

    public void setMiles(boolean miles) {
        isMiles = miles;
        invalidate();
    }

    public void setSPEED_UNIT(String SPEED_UNIT) {
        this.SPEED_UNIT = SPEED_UNIT;
        invalidate();
    }

    public void setDistance_unit(String distance_unit) {
        this.distance_unit = distance_unit;
        invalidate();
    }

    public void setCURRENT_SPEED(float CURRENT_SPEED) {
        this.CURRENT_SPEED = CURRENT_SPEED;
        invalidate();
    }

    public void setMAX_SPEED(int MAX_SPEED) {
        this.MAX_SPEED = MAX_SPEED;
        invalidate();
    }

    public void setAVG_SPEED(int AVG_SPEED) {
        this.AVG_SPEED = AVG_SPEED;
        invalidate();
    }

    public void setDistance(int distance) {
        this.distance = distance;
        invalidate();
    }

    /**
     * The trip's running seconds; the average speed is the distance over that time, e.g. 3 km in
     * 1800 s gives 6.
     */
    public void setmTravelseconds(int mTravelseconds) {
        this.mTravelseconds = mTravelseconds;
        // Zero seconds leaves AVG_SPEED as it was and avoids dividing by zero. The 3600L keeps
        // distance * 3600 in long arithmetic.
        if (mTravelseconds > 0) AVG_SPEED = (int) (distance * 3600L / mTravelseconds);
        invalidate();
    }

    public void setTime(String time) {
        this.time = time;
        invalidate();
    }

    public void setACCURACY(String ACCURACY) {
        this.ACCURACY = ACCURACY;
        invalidate();
    }

    public void setDIRECTION(String DIRECTION) {
        this.DIRECTION = DIRECTION;
        invalidate();
    }

    public void setIS_SPEEDPMETER_RUNNING(boolean IS_SPEEDPMETER_RUNNING) {
        this.IS_SPEEDPMETER_RUNNING = IS_SPEEDPMETER_RUNNING;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cX = getWidth() / 2f;
        float line = info_paint.getTextSize() * 1.5f;
        // The three text rows take the space under the dial.
        float radius = Math.min(getWidth(), getHeight() - 4 * line) / 2f - arc_paint.getStrokeWidth();
        // A view too small for the text rows draws nothing.
        if (radius <= 0) return;
        // Putting the centre one stroke width below the top keeps the arc's stroke inside the
        // view.
        float cY = radius + arc_paint.getStrokeWidth();
        arc_rect.set(cX - radius, cY - radius, cX + radius, cY + radius);

        int scaleMax = isMiles ? 120 : 200;
        // The needle stops at the scale's end; the figures below still show the full speed.
        float needleAngle = START_ANGLE + SWEEP_ANGLE * Math.min(CURRENT_SPEED, scaleMax) / scaleMax;
        canvas.drawArc(arc_rect, START_ANGLE, SWEEP_ANGLE, false, arc_paint);
        // The sweep is the needle's angle less the start, so the light arc fills from zero up to
        // the needle.
        canvas.drawArc(arc_rect, START_ANGLE, needleAngle - START_ANGLE, false, progress_paint);

        // A tick every 10 units and a figure every 20, e.g. 0, 20 ... 200 km/h.
        for (int value = 0; value <= scaleMax; value += 10) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * value / scaleMax);
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            // Ticks at figures reach in to 82 % of the radius instead of 90 %. The 200 scale gets
            // 21 ticks and 11 figures; the 120 scale gets 13 ticks and 7 figures.
            float inner = value % 20 == 0 ? radius * 0.82f : radius * 0.9f;
            canvas.drawLine(cX + cos * inner, cY + sin * inner, cX + cos * radius, cY + sin * radius, tick_paint);
            if (value % 20 == 0) {
                float r = radius * 0.7f;
                // drawText places the text's baseline, so a third of the text size is added to y
                // to roughly centre each figure on its point.
                canvas.drawText(String.valueOf(value), cX + cos * r, cY + sin * r + scale_text_paint.getTextSize() / 3, scale_text_paint);
            }
        }
        double needle = Math.toRadians(needleAngle);
        canvas.drawLine(cX, cY, cX + (float) Math.cos(needle) * radius * 0.8f, cY + (float) Math.sin(needle) * radius * 0.8f, needle_paint);

        // The speed figures are blue while a trip is running and white while it is stopped.
        speed_paint.setColor(getResources().getColor(IS_SPEEDPMETER_RUNNING ? R.color.light_sky_blue : R.color.white));
        canvas.drawText(DIRECTION, cX, cY - radius / 3, info_paint);
        // Locale.US keeps a dot as the decimal mark in every language.
        canvas.drawText(String.format(Locale.US, "%.1f", CURRENT_SPEED), cX, cY + speed_paint.getTextSize() / 3, speed_paint);
        canvas.drawText(SPEED_UNIT, cX, cY + speed_paint.getTextSize() / 3 + line, info_paint);

        // The three rows start one line below the bottom of the dial's circle, in the space set
        // aside when radius was chosen.
        float y = cY + radius + line;
        canvas.drawText(getResources().getString(R.string.speedo_max) + ": " + MAX_SPEED + " " + SPEED_UNIT
                + "   " + getResources().getString(R.string.speedo_avg) + ": " + AVG_SPEED + " " + SPEED_UNIT, cX, y, info_paint);
        canvas.drawText(getResources().getString(R.string.speedo_distance) + ": " + distance + " " + distance_unit
                + "   " + getResources().getString(R.string.speedo_accuracy) + ": " + ACCURACY + " m", cX, y + line, info_paint);
        canvas.drawText(time, cX, y + 2 * line, info_paint);
    }
}
