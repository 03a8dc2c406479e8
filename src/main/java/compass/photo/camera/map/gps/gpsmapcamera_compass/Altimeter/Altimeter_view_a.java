/*
 * Draws a round, clock-like dial as a custom view: a black face, a shaded center disc with a
 * colored hub, ten numbered major ticks, fifty minor ticks, and one or two rotating hands. The
 * hand angles live in two static fields that every instance shares. The handler steps them once a
 * second and requests a redraw, and the setters also write them. onDraw sizes everything from one
 * fixed dimension resource and translates the canvas to the dial center. On each pass it reads a
 * shared preference to decide whether the hand driven by mMdegree is drawn.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Altimeter;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.View;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.util.Random;

public class Altimeter_view_a extends View {
    /**
     * Angle in degrees of the hand drawn on every frame. It is static, so all instances share and
     * step the same value; the handler keeps it in 0..354 in steps of 6.
     */
    public static int mSdegree;
    /**
     * Angle of the optional hand. It moves 6 degrees each time mSdegree wraps to 0, which is once
     * every 60 handler ticks.
     */
    private static int mMdegree;
    float cirleradius;
    float cX_main;
    float cY_main;
    Paint circle_paint, circle_paint_stroke;
    Paint circle_stroke_paint;
    Path circle_path;
    Paint circle_center_paint;
    Paint center_circle;
    Paint small_circle_shadow;
    Paint traingle_color, center_circle_stroke;
    Paint scale_text_Paint, inner_lines, scale_dark_lines, scale_mid_lines, scale_light_lines;
    RectF main_rectF;
    Rect main_rect;
    int width, height;
    float shaderRadius;
    /**
     * Copied from preferences on each draw. Only the value 2 turns on the mMdegree hand.
     */
    private int SHOW_SECOND_DIAL;

    int shaderColor0, shaderColor1;
    int padding = 50;

    Resources resources;
    private Paint mSpaint, mMpaint;

    private float mDialStrokeWidth;

    // Picked once, so the center hub keeps one color however often the view is redrawn.
    private final Random random = new Random();
    private final int randomcolor = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));

    // Advances the second dial every second, and the minute dial on each full turn
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            mSdegree = (mSdegree + 6) % 360;
            if (mSdegree == 0) {
                mMdegree = (mMdegree + 6) % 360;
            }
            invalidate();
            mHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    };

    public static int getmSdegree() {
        return mSdegree;
    }

    private String metricsUnit = "";

    /**
     * Writes the shared static field, so it moves the hand in every other instance too. The value
     * is not wrapped to 0..359, but canvas rotation accepts any angle.
     */
    public void setmSdegree(int mSdegree) {
        Altimeter_view_a.mSdegree = mSdegree;
        invalidate();
    }

    public static int getmMdegree() {
        return mMdegree;
    }

    public void setmMdegree(int mMdegree) {
        Altimeter_view_a.mMdegree = mMdegree;
        invalidate();
    }

    public String getMetricsUnit() {
        return metricsUnit;
    }

    /**
     * onDraw never reads the stored unit; the call only schedules a redraw.
     */
    public void setMetricsUnit(String metricsUnit) {
        this.metricsUnit = metricsUnit;
        invalidate();
    }

    public double getAlt_unit_value() {
        return alt_unit_value;
    }

    /**
     * onDraw never reads the stored value; the call only schedules a redraw.
     */
    public void setAlt_unit_value(double alt_unit_value) {
        this.alt_unit_value = alt_unit_value;
        invalidate();
    }

    public double alt_unit_value;

    public Altimeter_view_a(Context context) {
        super(context);
        init(null);
    }

    public Altimeter_view_a(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Altimeter_view_a(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);
        init(attributeSet);
    }

    public Altimeter_view_a(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Builds the reusable Paints and geometry holders. Sizes come from dimension resources, which
     * getDimension converts to pixels for the current display. The attrs argument is not read.
     */
    public void init(AttributeSet attrs) {

        resources = getResources();

        circle_paint = new Paint();
        circle_paint.setColor(Color.BLACK);
        circle_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circle_paint.setStyle(Paint.Style.FILL);

        circle_paint_stroke = new Paint();
        circle_paint_stroke.setColor(Color.BLACK);
        circle_paint_stroke.setFlags(Paint.ANTI_ALIAS_FLAG);
        circle_paint_stroke.setStrokeWidth(resources.getDimension(R.dimen._6sdp));
        circle_paint_stroke.setStyle(Paint.Style.STROKE);


        center_circle_stroke = new Paint();
        center_circle_stroke.setColor(Color.BLACK);
        center_circle_stroke.setFlags(Paint.ANTI_ALIAS_FLAG);
        center_circle_stroke.setStrokeWidth(resources.getDimension(R.dimen._3sdp));
        center_circle_stroke.setStyle(Paint.Style.STROKE);

        small_circle_shadow = new Paint();
        small_circle_shadow.setColor(Color.BLACK);
        small_circle_shadow.setFlags(Paint.ANTI_ALIAS_FLAG);
        small_circle_shadow.setStrokeWidth(resources.getDimension(R.dimen._4sdp));
        small_circle_shadow.setStyle(Paint.Style.FILL);

        circle_center_paint = new Paint();
        circle_center_paint.setColor(Color.WHITE);
        circle_center_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circle_center_paint.setStyle(Paint.Style.FILL);
        circle_center_paint.setAlpha(255);

        center_circle = new Paint();
        center_circle.setColor(Color.parseColor("#313131"));
        center_circle.setFlags(Paint.ANTI_ALIAS_FLAG);
        center_circle.setStyle(Paint.Style.FILL);
        center_circle.setAlpha(255);

        inner_lines = new Paint();
        inner_lines.setColor(Color.BLACK);
        inner_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        inner_lines.setStyle(Paint.Style.STROKE);

        circle_stroke_paint = new Paint();
        circle_stroke_paint.setColor(Color.BLACK);
        circle_stroke_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circle_stroke_paint.setStyle(Paint.Style.STROKE);

        scale_text_Paint = new Paint();
        scale_text_Paint.setColor(resources.getColor(R.color.alice_blue));
        scale_text_Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_text_Paint.setTextSize(resources.getDimension(R.dimen._13sdp));

        scale_dark_lines = new Paint();
        scale_dark_lines.setColor(resources.getColor(R.color.white));
        scale_dark_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_dark_lines.setStyle(Paint.Style.STROKE);
        scale_dark_lines.setStrokeWidth(4);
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

        // Stroke for the hand that is always drawn. Its text size is never used for drawing text.
        mSpaint = new Paint();
        mSpaint.setStrokeWidth(resources.getDimension(R.dimen._2sdp));
        mSpaint.setAntiAlias(true);
        mSpaint.setTextSize(resources.getDimension(R.dimen._3sdp));
        mSpaint.setStyle(Paint.Style.FILL);
        mSpaint.setColor(Color.WHITE);

        mMpaint = new Paint();
        mMpaint.setStrokeWidth(resources.getDimension(R.dimen._1sdp));
        mMpaint.setAntiAlias(true);
        mMpaint.setStyle(Paint.Style.FILL);
        mMpaint.setColor(resources.getColor(R.color.white));

        main_rectF = new RectF();
        main_rect = new Rect();
        circle_path = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dial box is a fixed square of the _250sdp dimension and does not depend on the
        // measured width and height. Example: if it resolves to 600 px, the center is (300, 300)
        // and cirleradius is 300 / 1.2 = 250. The face radius is then about 208, the center disc
        // 100 and the hub 25.
        main_rect.left = 0;
        main_rect.top = 0;
        main_rect.right = (int) resources.getDimension(R.dimen._250sdp);
        main_rect.bottom = (int) resources.getDimension(R.dimen._250sdp);

        cX_main = main_rect.centerX();
        cY_main = main_rect.centerY();

        cirleradius = Math.min(cX_main, cY_main) / 1.2f;

        shaderRadius = 19;

        shaderColor0 = Color.parseColor("#00FF00");
        shaderColor1 = Color.parseColor("#00FA9A");

        // Every later coordinate is relative to the dial center, which is why all circles are
        // drawn at (0, 0).
        canvas.translate(cX_main, cY_main);

        // Both gradients are centered at an offset from the dial center and repeat mirrored every
        // 100 px. This gives the rims a light-to-dark sheen instead of a flat color.
        Shader centerRingShader = new RadialGradient(cX_main - 50, cY_main - 100, 100, Color.parseColor("#C7C7C9"), Color.parseColor("#424141"), Shader.TileMode.MIRROR);
        Shader outerRingShader = new RadialGradient(cX_main - 50, cY_main - 100, 100, Color.parseColor("#C7C7C9"), Color.parseColor("#212121"), Shader.TileMode.MIRROR);

        // Fades from the color picked at construction to near-black over a 100 px radius. Unlike
        // the other Paints, this one is rebuilt on every frame.
        Shader shaderCenter = new RadialGradient(0, 0, 100, randomcolor,
                Color.parseColor("#232323"), Shader.TileMode.CLAMP);
        Paint center_paint = new Paint();
        center_paint.setAntiAlias(true);
        center_paint.setStyle(Paint.Style.FILL);
        center_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        center_paint.setDither(true);
        center_paint.setShader(shaderCenter);

        center_circle_stroke.setShader(centerRingShader);
        circle_paint_stroke.setShader(outerRingShader);

        // Draw order matters: the face, then the center disc, its rim, and the hub, each covering
        // the one before.
        canvas.drawCircle(0, 0, cirleradius / 1.2f, circle_paint);
        canvas.drawCircle(0, 0, cirleradius / 2.5f, center_circle);
        canvas.drawCircle(0, 0, cirleradius / 2.5f, center_circle_stroke);
        canvas.drawCircle(0, 0, cirleradius / 10, center_paint);

        // Read on every frame, so a changed preference shows on the next redraw without the view
        // being told.
        SharedPreferences sh_altimeter = getContext().getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE);
        SHOW_SECOND_DIAL = sh_altimeter.getInt("SHOWSECONDDIAL", 0);

        if (SHOW_SECOND_DIAL == 2) {
            // The save and restore keep this rotation from carrying over to the other hand and the
            // ticks.
            canvas.save();
            canvas.rotate(mMdegree);
            canvas.drawLine(0, 0, 0, -cirleradius / 2, mMpaint);
            // The triangle sits just past the hand tip. With radius 250, the line ends at -125,
            // and the triangle is centered at -131, spanning about -151 to -111.
            drawTriangle(canvas, mMpaint, 0, (int) (-cirleradius / 1.9f), 40);
            canvas.restore();
            // Calling invalidate inside onDraw requests another frame, so the view redraws
            // continuously while shown, apart from the handler.
            invalidate();
        }

        canvas.save();
        canvas.rotate(mSdegree);
        canvas.drawLine(0, 0, 0, -cirleradius / 2, mSpaint);
        drawTriangle(canvas, mMpaint, 0, (int) (-cirleradius / 1.9f), 40);
        canvas.restore();
        invalidate();

        // The top edge of the face; ticks grow inward from here.
        float initPosition = -cirleradius / 1.2f;
        float tickLength;
        // Each pass rotates the canvas one degree, so i is the current angle in degrees and 360
        // passes make a full turn. Multiples of 36 get a label and a 30 px tick. Other multiples
        // of 6 get a 25 px tick, giving 10 major and 50 minor marks.
        for (int i = 0; i < 360; i++) {
            if (i % 36 == 0) {
                canvas.save();

                canvas.rotate(0);
                if (i == 0) {
                    canvas.drawText("" + 0, -0f - 10, initPosition + 70, scale_text_Paint);
                } else {
                    // Labels run from 0 to 9; for example, i = 108 gives 3. The text is drawn in
                    // the rotated frame 70 px inside the rim, shifted 10 px left of the tick.
                    canvas.drawText("" + i / 36, -0f - 10, initPosition + 70, scale_text_Paint);
                }
                canvas.restore();
                tickLength = 30;
                canvas.drawLine(0, initPosition, 0, initPosition + tickLength, scale_dark_lines);
                canvas.save();
            } else if (i % 6 == 0) {
                tickLength = 25;
                canvas.drawLine(0, initPosition, 0, initPosition + tickLength, scale_mid_lines);
            }
            canvas.rotate(1.f);
        }
        // The small disc is drawn after the hands so it covers their roots. The outer rim goes
        // last, on top of the tick ends.
        canvas.drawCircle(0, 0, cirleradius / 14, small_circle_shadow);
        canvas.drawCircle(0, 0, cirleradius / 1.2f, circle_paint_stroke);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
    }

    /**
     * Fills an isosceles triangle whose apex points toward negative y, which is outward along a
     * hand once the canvas is rotated. size is the full height and base width. Example: size 40 at
     * (0, -131) gives apex (0, -151) and base corners (±20, -111).
     */
    public void drawTriangle(Canvas canvas, Paint paint, int x, int y, int size) {
        size = size / 2;  // half size, used as offset from the center point
        Path path = new Path();
        path.moveTo(x, y - size);                      //Here is the coordinate of the vertex
        path.lineTo(x - size, y + size);            //Here is the coordinates of the second point
        path.lineTo(x + size, y + size);            //Here is the coordinates of the third point

        path.lineTo(x, y - size);                      //here again from the triangle first point,to close the path

        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawMinutePoint(Canvas canvas) {

    }
}
