/*
 * Draws a round dial with a ten-step scale, the altitude value with its unit, and one moving hand.
 * Setters store the value, the unit or a hand angle and call invalidate, and onDraw rebuilds the
 * gradients and redraws the whole dial from those fields. The dial is drawn at a fixed size taken
 * from the _250sdp dimension and anchored at the top-left corner. The hand angles are static, so
 * every instance and the static getters share them, and a self-reposting Handler can advance them
 * once a second. Which hand appears is read from the ALTIMETER shared preferences on every draw.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Altimeter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.util.Random;

public class Altimeter_view extends View {

    /**
     * Paints built once in init; onDraw attaches fresh gradient shaders to some of them on each
     * frame.
     */
    Paint circle_paint, inner_lines, circle_stroke_paint, circle_center_paint, scale_text_Paint, scale_dark_lines, scale_mid_lines, scale_light_lines, border_circle_paint, center_circle;

    float cirleradius;
    private float mDialStrokeWidth;
    float cX_main, cY_main;
    int width;
    int height;
    int shaderColor0, shaderColor1;
    float shaderRadius;
    Shader circle_radial_grad;
    Shader semi_circle_radial_grad;

    Resources resources;
    Rect main_rect;
    RectF main_rectF;
    Path circle_path;
    private Path circle;

    private int textHeight;
    // Picked once, so the dial center keeps its color from one frame to the next.
    private final Random random = new Random();
    private final int random_color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));

    private final int clockFormat = 10;
    /**
     * Ten divisions give 360 / 10 = 36 degrees between digits, which matches the i % 36 major
     * ticks in onDraw.
     */
    private final int angle = 360 / clockFormat;
    /**
     * Static, so the value is shared by all instances; a setter called on one view changes it for
     * the others too, but only the calling view is invalidated.
     */
    public static int mSdegree;
    private static int mMdegree;
    private Paint mSpaint, mMpaint;
    /**
     * Read from preferences on every draw: 0 draws the second hand, 1 the minute hand, and any
     * other value no hand.
     */
    private int SHOW_SECOND_DIAL;
    int padding = 50;
    /**
     * Drawn as text with Java's default double formatting, so 12 shows as 12.0 followed by the
     * unit.
     */
    public double alt_unit_value = 0;


    private String metricsUnit = "M";

    // Advances the second dial every second, and the minute dial after each full turn
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Six degrees per message: 60 messages one second apart make a full turn. Each return
            // to 0 moves the minute angle six degrees, so the minute angle turns once every 60
            // turns.
            mSdegree = (mSdegree + 6) % 360;
            if (mSdegree == 0) {
                mMdegree = (mMdegree + 6) % 360;
            }
            invalidate();
            // Each message posts the next one, so once started the loop keeps running and
            // redrawing this view.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    private final int mgap = 20;



    /**
     * Every constructor ends in init, so the paints and paths exist before the first onDraw.
     */
    public Altimeter_view(Context context) {
        super(context);
        init(null);
    }

    public Altimeter_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Altimeter_view(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public Altimeter_view(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public static int getmSdegree() {
        return mSdegree;
    }

    public void setmSdegree(int value) {
        mSdegree = value;
        invalidate();
    }

    public static int getmMdegree() {
        return mMdegree;
    }

    public void setmMdegree(int value) {
        mMdegree = value;
        invalidate();
    }


    public String getMetricsUnit() {
        return metricsUnit;
    }

    public void setMetricsUnit(String value) {
        metricsUnit = value;
        invalidate();
    }


    public double getAlt_unit_value() {
        return alt_unit_value;
    }

    public void setAlt_unit_value(double value) {
        alt_unit_value = value;
        invalidate();
    }



    /**
     * Builds all paints once. Most sizes come from sdp dimensions, but the scale stroke widths and
     * the final text size are fixed pixel values.
     */
    public void init(AttributeSet attrs) {
        resources = getResources();
        circle = new Path();

        circle_paint = new Paint();
        circle_paint.setColor(Color.BLACK);
        circle_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circle_paint.setStyle(Paint.Style.FILL);


        circle_center_paint = new Paint();
        circle_center_paint.setColor(Color.WHITE);
        circle_center_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circle_center_paint.setStyle(Paint.Style.STROKE);
        circle_center_paint.setStrokeWidth(resources.getDimension(R.dimen._6sdp));
        circle_center_paint.setAlpha(255);

        center_circle = new Paint();
        center_circle.setColor(resources.getColor(R.color.c_blue));
        center_circle.setFlags(Paint.ANTI_ALIAS_FLAG);
        center_circle.setStyle(Paint.Style.STROKE);
        center_circle.setStrokeWidth(resources.getDimension(R.dimen._2sdp));
        center_circle.setAlpha(255);

        border_circle_paint = new Paint();
        border_circle_paint.setColor(resources.getColor(R.color.white_smoke));
        border_circle_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        border_circle_paint.setStyle(Paint.Style.FILL);
        border_circle_paint.setAlpha(255);

        inner_lines = new Paint();
        inner_lines.setColor(Color.BLACK);
        inner_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        inner_lines.setStyle(Paint.Style.STROKE);

        circle_stroke_paint = new Paint();
        circle_stroke_paint.setColor(Color.BLACK);
        circle_stroke_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circle_stroke_paint.setStyle(Paint.Style.STROKE);


        scale_text_Paint = new Paint();
        scale_text_Paint.setColor(resources.getColor(R.color.white));
        scale_text_Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_text_Paint.setTextSize(resources.getDimension(R.dimen._13sdp));

        // Replaces the dimension-based text size set just above with 48 px; textHeight keeps the
        // same number for centering the digits vertically.
        textHeight = 48;
        scale_text_Paint.setTextSize(48);


        scale_dark_lines = new Paint();

        scale_dark_lines.setColor(resources.getColor(R.color.white));
        scale_dark_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_dark_lines.setStyle(Paint.Style.STROKE);

        scale_dark_lines.setStrokeWidth(8);
        scale_dark_lines.setAlpha(255);

        scale_mid_lines = new Paint();
        scale_mid_lines.setColor(resources.getColor(R.color.white));
        scale_mid_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_mid_lines.setStyle(Paint.Style.STROKE);
        scale_mid_lines.setStrokeWidth(3);
        scale_mid_lines.setAlpha(255);


        scale_light_lines = new Paint();
        scale_light_lines.setColor(resources.getColor(R.color.white_smoke));
        scale_light_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_light_lines.setStyle(Paint.Style.STROKE);
        scale_light_lines.setStrokeWidth(1);
        scale_light_lines.setAlpha(200);

        mSpaint = new Paint();
        mSpaint.setStrokeWidth(resources.getDimension(R.dimen._2sdp));
        mSpaint.setAntiAlias(true);
        mSpaint.setTextSize(resources.getDimension(R.dimen._3sdp));
        mSpaint.setStyle(Paint.Style.FILL);
        mSpaint.setColor(Color.parseColor("#607d8b"));

        mMpaint = new Paint();
        mMpaint.setStrokeWidth(resources.getDimension(R.dimen._2sdp));
        mMpaint.setAntiAlias(true);
        mMpaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mMpaint.setColor(resources.getColor(R.color.light_sky_blue));


        main_rectF = new RectF();
        main_rect = new Rect();

        circle_path = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        main_rect.left = 0;
        main_rect.top = 0;
        // The dial's box is a fixed square from the top-left corner, independent of the width and
        // height recorded in onSizeChanged.
        main_rect.right = (int) resources.getDimension(R.dimen._250sdp);
        main_rect.bottom = (int) resources.getDimension(R.dimen._250sdp);
        int cX = main_rect.centerX();
        int cY = main_rect.centerY();

        // Example: if _250sdp resolves to 500 px, then cX = cY = 250 and radius = (int)(250 / 1.2)
        // = 208, which gives ringRadius = 104 below.
        int radius = (int) (Math.min(cX, cY) / 1.2);


        // New gradients every frame, centered 50 px left of and 100 px above the dial center, with
        // radius 100 and mirrored beyond it.
        semi_circle_radial_grad = new RadialGradient(cX - 50, cY - 100, 100, Color.parseColor("#C7C7C9"), Color.parseColor("#424141"), Shader.TileMode.MIRROR);
        RadialGradient circle_radial_grad = new RadialGradient(cX - 50, cY - 100, 100, Color.parseColor("#C7C7C9"), Color.parseColor("#212121"), Shader.TileMode.MIRROR);

        center_circle.setShader(semi_circle_radial_grad);
        circle_center_paint.setShader(circle_radial_grad);


        scale_dark_lines.setShader(circle_radial_grad);
        mMpaint.setShader(circle_radial_grad);


        canvas.drawCircle(main_rect.centerX(), main_rect.centerY(), radius, circle_paint);

        // The outer border is a stroke just outside the filled disc, at radius plus the _3sdp
        // dimension.
        canvas.drawCircle(main_rect.centerX(), main_rect.centerY(), radius + resources.getDimension(R.dimen._3sdp), circle_center_paint);
        int ringRadius = radius / 2;

        // Add a RadialGradient to the Paint object
        RadialGradient dialbackgroundradiant = new RadialGradient(cX, cY, 50.0F, random_color, Color.parseColor("#232323"), Shader.TileMode.CLAMP);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setDither(true);
        backgroundPaint.setShader(dialbackgroundradiant);

// Draw the background of the dial on the canvas

        canvas.drawCircle(cX, cY, ringRadius, backgroundPaint);
        canvas.drawCircle(main_rect.centerX(), main_rect.centerY(), ringRadius, center_circle);


        // The path is kept as a field and emptied on every draw, so it holds one circle of
        // radius / 4.
        circle.reset();
        circle.addCircle(main_rect.centerX(), main_rect.centerY(), radius / 4, Path.Direction.CW);
        // The reading is drawn along the radius / 4 circle, so it curves around the center; with
        // radius 208 that circle has radius 52.
        String metric = getAlt_unit_value() + " " + getMetricsUnit();
        int textWidth = (int) (scale_text_Paint.measureText(metric));
        canvas.drawTextOnPath(metric, circle, main_rect.centerX() - (textWidth / 1.8F), 0, scale_text_Paint);


        canvas.save();
        canvas.translate(cX, cY);
        // Read on every frame, so a changed preference takes effect on the next draw.
        SHOW_SECOND_DIAL = getContext().getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).getInt("SHOWSECONDDIAL", 0);
        canvas.save();
        canvas.rotate(180);
        if (SHOW_SECOND_DIAL == 0) {

            canvas.save();
            // Added to the earlier 180-degree turn, the total rotation is mSdegree + 360, which
            // equals mSdegree, measured from the downward direction the line is drawn in.
            canvas.rotate(mSdegree + 180);
            canvas.drawLine(0, 0, 0, ringRadius, mSpaint);
            canvas.restore();
            // Requesting another draw from inside onDraw keeps the view redrawing while this hand
            // is shown, so angle changes appear without further calls.
            invalidate();

        } else if (SHOW_SECOND_DIAL == 1) {

            canvas.save();
            Log.d("MYTAG", "onDraw: " + mMdegree);
            // Here the total rotation is 180 + mMdegree, so at angle 0 the line drawn toward +y
            // points straight up, at the 0 digit.
            canvas.rotate(mMdegree);
            // The minute hand reaches 80 pixels past the inner ring; turned half a circle further,
            // that tip lies at -(ringRadius + 80), where the triangle is drawn pointing outward.
            canvas.drawLine(0, 0, 0, ringRadius + 80, mMpaint);
            canvas.save();
            canvas.rotate(180);
            drawTriangle(canvas, mMpaint, 0, -(ringRadius + 80), radius / 12);
            canvas.restore();
            canvas.restore();
            invalidate();

        }
        canvas.restore();


        // One pass per degree. The 360 single-degree rotations bring the canvas back to where it
        // started, and the restore after the loop undoes the translate.
        for (int i = 0; i < 360; i++) {
            // Every 36 degrees there is a long outer tick, a dot beyond the rim and a longer
            // inner-ring tick; since 180 is a multiple of 36, these ten marks line up with the ten
            // digits.
            if (i % 36 == 0) {
                canvas.drawLine(0, radius - 22, 0, radius, scale_dark_lines);
                canvas.drawCircle(0, radius + resources.getDimension(R.dimen._2sdp), resources.getDimension(R.dimen._2sdp), border_circle_paint);
                canvas.drawLine(0, ringRadius - 25, 0, ringRadius, scale_light_lines);

            } else if (i % 18 == 0) {

                // The remaining multiples of 18 (18, 54, 90 and so on) give ten mid ticks halfway
                // between the long ones.
                canvas.drawLine(0, radius - 20, 0, radius, scale_mid_lines);
            }
            // Every second degree gets a short mark on the inner ring, 180 in all; at multiples of
            // 36 they overlap the longer inner tick drawn above.
            if (i % 2 == 0) {

                canvas.drawLine(0, ringRadius - 15, 0, ringRadius, scale_light_lines);

            }
            canvas.rotate(1);
        }
        canvas.restore();

        // Drawn after the hand, so it covers the hand's base; radius 208 gives a cap of radius 16.
        canvas.drawCircle(main_rect.centerX(), main_rect.centerY(), radius / 13, circle_paint);

        // Digits 0 to 9 sit at radius - 50, 36 degrees apart and clockwise from the top: x uses
        // the sine and y the negated cosine. For i = 1 and radius 208, 158 × sin 36° ≈ 92 and 158
        // × cos 36° ≈ 127, so the digit sits about 92 px right of and 127 px above the center.
        for (int i = 0; i <= 9; ++i) {
            String tickMarkText = String.valueOf(i);
            int tickMarkTextWidth = (int) scale_text_Paint.measureText(tickMarkText);
            float tickMarkRadius = radius - 50;
            float tickMarkPositionStep = angle;
            int tickMarkX = (int) (tickMarkRadius * Math.sin(Math.toRadians(i * tickMarkPositionStep)));
            int tickMarkY = (int) (tickMarkRadius * Math.cos(Math.toRadians(i * tickMarkPositionStep)));

            // Subtracting half the text width centers the digit horizontally; textHeight / 3 = 16
            // lowers the baseline so the glyph sits roughly centered on its point.
            tickMarkX = -tickMarkTextWidth / 2 + tickMarkX;
            tickMarkY = -tickMarkY;
            canvas.drawText(tickMarkText, tickMarkX + cX, tickMarkY + cY +  (textHeight / 3), scale_text_Paint);


        }
    }

    /**
     * The apex is at (x, y - width / 2) and the base at y + width / 2, so the triangle points
     * toward -y of the current canvas; halving is integer, so radius / 12 = 17 gives 8.
     */
    public void drawTriangle(Canvas canvas, Paint paint, int x, int y, int width) {
        int halfWidth = width / 2;
        Path path = new Path();
        path.moveTo(x, y - halfWidth);
        path.lineTo(x - halfWidth, y + halfWidth);
        path.lineTo(x + halfWidth, y + halfWidth);
        path.lineTo(x, y - halfWidth);
        path.close();
        canvas.drawPath(path, paint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // Integer division happens before the float assignment: w = 501 and h = 700 give 250, a
        // stroke width of 25.0 and a padding of 25.
        cirleradius = Math.min(w, h) / 2;
        mDialStrokeWidth = (cirleradius / 10);
        padding = (int) mDialStrokeWidth;
        Log.d("HEHHHE", h + "------" + w);

    }

    private void drawMinutePoint(Canvas canvas) {

    }

}
