/*
 * Draws an analog clock face with hour, minute and second hands as a custom view. init reads the
 * styled attributes once into colours, the face radius and an on/off flag for twelve centre
 * spokes, then builds every Paint and the square mainRect that fixes the face centre. onDraw
 * paints the face and ticks around that centre, then, for each hand, rotates the canvas by its
 * stored degree and calls drawHourLine, drawMinuteLine and drawSecondsLine in that order, so the
 * second hand ends up on top. The setters only store angles; onDraw ends by invalidating, so the
 * view redraws again and again and a new angle shows on the next pass.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

public class TimeView extends View {

    /**
     * Face radius in pixels, read from a dimension attribute; every tick length and hand length is
     * measured inward from it.
     */
    private float circle_radius;
    private int seconds_color = 0;
    /**
     * Hand angles in whole degrees, applied with canvas.rotate: 0 points the hand to twelve
     * o'clock and larger values turn it clockwise, so 90 points to three o'clock.
     */
    private int hour_degree = 0;
    private boolean isCurrenttime = false;

    private int minute_degree = 0;
    private int seconds_degree = 0;

    /**
     * None of the three setters invalidates; the new angle is picked up by the redraw that onDraw
     * keeps scheduling.
     */
    public void setHour_degree(int hour_degree) {
        this.hour_degree = hour_degree;

    }

    public void setMinute_degree(int minute_degree) {
        this.minute_degree = minute_degree;
    }

    public void setSeconds_degree(int seconds_degree) {
        this.seconds_degree = seconds_degree;
    }

    private int minutes_linecolor = 0;
    private int hours_linecoloor = 0;
    private int main_line_color = 0;
    private int maincircle_color = 0;
    private int maincircle_strokecolor = 0;
    /**
     * Tick and hand paints, created once in init so onDraw allocates none of them.
     */
    Paint scale_dark_lines, scale_hours_lines, scale_mid_lines, scale_light_lines;
    Paint scale_seconds_paint, scale_minute_paint, scale_hours_paint, scale_main_lines;

    LinearGradient rectangle_linear_grad;
    RadialGradient radialGradient;
    Bitmap currentime_bitmap;
    /**
     * triangle_rect is shared scratch space: each draw*Line method overwrites all four of its
     * edges before reading them, so the call order of the hand methods does not matter.
     */
    Rect mainRect, image_rect, triangle_rect;
    /**
     * Without an AttributeSet, init takes every attribute's default.
     */
    public TimeView(Context context) {
        super(context);
        init(context, null);
    }

    public TimeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context, attributeSet);
    }

    public TimeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    public TimeView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context, attributeSet);
    }

    Paint main_circle_paint, main_circle_stroke_paint, white_circle_paint_stroke, mini_circle_stroke_paint, scale_text_Paint;
    Paint white_circle_paint, triangle_stroke_color;

    Resources resources;
    int height, width;

    public void init(Context context, AttributeSet attributeSet) {
        // Every field below depends on styled attributes; code-created views get their defaults.
        resources = this.getResources();
        // Passing 0 for both default style arguments means only the XML attributes or the defaults
        // given below apply; the array must stay open until every read is done.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TimeView, 0, 0);
        seconds_color = typedArray.getColor(R.styleable.TimeView_second_hand_color, resources.getColor(R.color.red));

        minutes_linecolor = typedArray.getColor(R.styleable.TimeView_minute_hand_color, Color.BLACK);
        hours_linecoloor = typedArray.getColor(R.styleable.TimeView_hour_hand_color, Color.DKGRAY);
        maincircle_color = typedArray.getColor(R.styleable.TimeView_circle_color, resources.getColor(R.color.alice_blue));
        maincircle_strokecolor = typedArray.getColor(R.styleable.TimeView_circle_stroke_color, Color.BLACK);
        main_line_color = typedArray.getColor(R.styleable.TimeView_tick_color, resources.getColor(R.color.c_blue));
        // The fallback radius of 54sdp also fixes the view's drawn size through mainRect below.
        circle_radius = typedArray.getDimension(R.styleable.TimeView_circle_radius, resources.getDimension(R.dimen._54sdp));
        isCurrenttime = typedArray.getBoolean(R.styleable.TimeView_is_current_time, false);


        // Only radialGradient is attached to a paint; its centre (10, 10) and radius 100 are raw
        // pixels in the canvas space current when the hub is drawn.
        rectangle_linear_grad = new LinearGradient(0, 0, 10, 10, Color.parseColor("#614028"), Color.parseColor("#FFFFFF"), Shader.TileMode.MIRROR);
        radialGradient = new RadialGradient(10, 10, 100, Color.parseColor("#ff9214"), Color.parseColor("#5E4C0E"), Shader.TileMode.MIRROR);

        /*************  main circle background paint        **********/
        main_circle_paint = new Paint();
        main_circle_paint.setColor(maincircle_color);
        main_circle_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        main_circle_paint.setStyle(Paint.Style.FILL);

        /*************  Whitecircle paint        **********/
        white_circle_paint = new Paint();
        white_circle_paint.setColor(Color.parseColor("#000000"));
        white_circle_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        white_circle_paint.setStyle(Paint.Style.FILL);


        white_circle_paint_stroke = new Paint();
        white_circle_paint_stroke.setColor(Color.parseColor("#000000"));
        white_circle_paint_stroke.setFlags(Paint.ANTI_ALIAS_FLAG);
        white_circle_paint_stroke.setStyle(Paint.Style.FILL);
        // The shader replaces the flat black set above, so the hub's outer disc is filled with the
        // orange-to-brown radial gradient.
        white_circle_paint_stroke.setShader(radialGradient);
        /*************  main circle stroke paint        **********/
        main_circle_stroke_paint = new Paint();
        main_circle_stroke_paint.setColor(maincircle_strokecolor);
        main_circle_stroke_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        main_circle_stroke_paint.setStyle(Paint.Style.STROKE);
        main_circle_stroke_paint.setStrokeWidth(resources.getDimension(R.dimen._2sdp));

        /*************  mini circle stroke paint        **********/
        mini_circle_stroke_paint = new Paint();
        mini_circle_stroke_paint.setColor(Color.parseColor("#000000"));
        mini_circle_stroke_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mini_circle_stroke_paint.setStyle(Paint.Style.STROKE);
        mini_circle_stroke_paint.setStrokeWidth(resources.getDimension(R.dimen._2sdp));
        // Alpha 20 of 255 makes the inner ring a faint guide rather than a hard line.
        mini_circle_stroke_paint.setAlpha(20);

        /*************  triangle stroke color paint        **********/
        triangle_stroke_color = new Paint();
        triangle_stroke_color.setColor(Color.parseColor("#000000"));
        triangle_stroke_color.setFlags(Paint.ANTI_ALIAS_FLAG);
        triangle_stroke_color.setStyle(Paint.Style.FILL);
        triangle_stroke_color.setStrokeWidth(resources.getDimension(R.dimen._2sdp));


        /*************Scale number paints**********/
        scale_text_Paint = new Paint();
        scale_text_Paint.setColor(resources.getColor(R.color.black));
        scale_text_Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_text_Paint.setTextSize(resources.getDimension(R.dimen._13sdp));

        /************* darklines Scale lines paint**********/
        scale_dark_lines = new Paint();
        scale_dark_lines.setColor(resources.getColor(R.color.deep_sky_blue));
        scale_dark_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_dark_lines.setStyle(Paint.Style.STROKE);
        scale_dark_lines.setStrokeWidth(resources.getDimension(R.dimen._1sdp));
        scale_dark_lines.setAlpha(50);

        /************* hours Scale lines paint**********/
        scale_hours_lines = new Paint();
        scale_hours_lines.setColor(resources.getColor(R.color.black));
        scale_hours_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_hours_lines.setStyle(Paint.Style.STROKE);
        scale_hours_lines.setStrokeWidth(resources.getDimension(R.dimen._1sdp));
        scale_hours_lines.setAlpha(255);

        /*************  seconds  hands linepaint**********/
        scale_seconds_paint = new Paint();
        scale_seconds_paint.setColor(seconds_color);
        scale_seconds_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_seconds_paint.setStyle(Paint.Style.STROKE);
        scale_seconds_paint.setStrokeWidth(resources.getDimension(R.dimen._1sdp));
        scale_seconds_paint.setAlpha(255);

        /*************  minutes hands linepaint**********/
        scale_minute_paint = new Paint();
        scale_minute_paint.setColor(minutes_linecolor);
        scale_minute_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_minute_paint.setStyle(Paint.Style.STROKE);
        scale_minute_paint.setStrokeWidth(resources.getDimension(R.dimen._4sdp));
        scale_minute_paint.setAlpha(255);

        /*************  Hours hands linepaint**********/
        scale_hours_paint = new Paint();
        scale_hours_paint.setColor(hours_linecoloor);
        scale_hours_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_hours_paint.setStyle(Paint.Style.STROKE);
        scale_hours_paint.setStrokeWidth(resources.getDimension(R.dimen._4sdp));
        scale_hours_paint.setAlpha(255);

        /*************  Main  main_line_color**********/
        scale_main_lines = new Paint();
        scale_main_lines.setColor(main_line_color);
        scale_main_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_main_lines.setStyle(Paint.Style.STROKE);
        scale_main_lines.setStrokeWidth(resources.getDimension(R.dimen._3sdp));
        scale_main_lines.setAlpha(255);

        /*************  Mid lines paint**********/
        scale_mid_lines = new Paint();
        scale_mid_lines.setColor(resources.getColor(R.color.black));
        scale_mid_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_mid_lines.setStyle(Paint.Style.STROKE);
        scale_mid_lines.setStrokeWidth(2);
        scale_mid_lines.setAlpha(255);

        //light lines
        scale_light_lines = new Paint();
        scale_light_lines.setColor(resources.getColor(R.color.black));
        scale_light_lines.setFlags(Paint.ANTI_ALIAS_FLAG);
        scale_light_lines.setStyle(Paint.Style.STROKE);
        scale_light_lines.setStrokeWidth(resources.getDimension(R.dimen._1sdp));
        scale_light_lines.setAlpha(255);

        // mainRect is the square the face is laid out in; image_rect is filled in here but not
        // read by any drawing in this class.
        mainRect = new Rect();
        image_rect = new Rect();
        triangle_rect = new Rect();

        // The side is the diameter plus one 2sdp stroke width, because the outline stroke
        // straddles the radius by 1sdp on each side; with a 54sdp radius the square is 110sdp wide
        // and the centre sits at 55sdp, 55sdp.
        mainRect.left = 0;
        mainRect.top = 0;
        mainRect.right = (int) (circle_radius * 2 + resources.getDimension(R.dimen._2sdp));
        mainRect.bottom = (int) (circle_radius * 2 + resources.getDimension(R.dimen._2sdp));

        image_rect.left = (int) (mainRect.centerX() - circle_radius);
        image_rect.right = (int) (mainRect.centerX() + circle_radius);
        image_rect.top = (int) (mainRect.centerY() - circle_radius);
        image_rect.bottom = (int) (mainRect.centerX() + circle_radius);
        // Recycled only after the last attribute read above, as a TypedArray may not be used once
        // returned.
        typedArray.recycle();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /***************** Main scale background circle**** *****/
        canvas.save();
        // Moves the origin to the face centre so every tick below can be drawn as a vertical
        // segment on the y axis and then swept around by rotation.
        canvas.translate(mainRect.centerX(), mainRect.centerY());
        canvas.drawCircle(0, 0, circle_radius, main_circle_paint);
        // A faint ring 17sdp inside the rim; the hour dots drawn in the loop sit 3sdp further in.
        canvas.drawCircle(0, 0, circle_radius - resources.getDimension(R.dimen._17sdp), mini_circle_stroke_paint);

        // Each pass draws at the bottom of the circle (positive y is down) and then rotates the
        // canvas by one degree, so pass i lands i degrees clockwise from six o'clock; after 360
        // passes the net rotation is a full turn.
        for (int i = 0; i < 360; i++) {
            // Every 6 degrees gives 60 short 5sdp minute ticks.
            if (i % 6 == 0) {
                canvas.drawLine(0, circle_radius, 0, circle_radius - resources.getDimension(R.dimen._5sdp), scale_mid_lines);
            }
            // Every 30 degrees gives 12 hour positions, each with a 13sdp tick and a small dot
            // 20sdp inside the rim.
            if (i % 30 == 0) {
                // When is_current_time is set, each hour pass also draws a 20sdp spoke out from
                // the centre, producing twelve spokes.
                if (isCurrenttime)

                    canvas.drawLine(0, 0, 0, -resources.getDimension(R.dimen._20sdp), scale_dark_lines);

                canvas.drawLine(0, circle_radius, 0, circle_radius - resources.getDimension(R.dimen._13sdp), scale_hours_lines);
                canvas.drawCircle(0, circle_radius - resources.getDimension(R.dimen._20sdp), resources.getDimension(R.dimen._1sdp), white_circle_paint);
            }
            // i values 0, 90, 180 and 270 add four 15sdp ticks in the tick colour at the quarter
            // positions, drawn over the hour ticks there.
            if (i % 90 == 0)
                canvas.drawLine(0, circle_radius, 0, circle_radius - resources.getDimension(R.dimen._15sdp), scale_main_lines);
            if (i % 18 == 0)
                canvas.drawLine(0, circle_radius, 0, circle_radius, scale_mid_lines);

            // light lines
            canvas.drawLine(0, circle_radius, 0, circle_radius, scale_light_lines);
            canvas.rotate(1);
        }
        // The outline goes on after the ticks so the tick ends at the rim are covered by the
        // stroke.
        canvas.drawCircle(0, 0, circle_radius, main_circle_stroke_paint);

        canvas.restore();

        /**
         * this method draw hour,minute and second lines on hours scales drawing
         *
         * */
        canvas.save();

        // Each hand gets its own save/restore so its rotation about the face centre does not add
        // to the next hand's angle.
        canvas.rotate(hour_degree, mainRect.centerX(), mainRect.centerY());
        drawHourLine(canvas);
        canvas.restore();

        canvas.save();

        canvas.rotate(minute_degree, mainRect.centerX(), mainRect.centerY());
        drawMinuteLine(canvas);
        canvas.restore();

        canvas.save();

        canvas.rotate(seconds_degree, mainRect.centerX(), mainRect.centerY());
        drawSecondsLine(canvas);
        canvas.restore();

        // Requests another frame from inside onDraw, which keeps the view redrawing continuously
        // without the setters invalidating.
        this.invalidate();
    }


    /**
     * Draws the second hand pointing up in unrotated space, since onDraw has already rotated the
     * canvas; the shaft runs from 10sdp below the centre to 8sdp short of the rim.
     */
    public void drawSecondsLine(Canvas canvas) {
        canvas.save();

        canvas.translate(mainRect.centerX(), mainRect.centerY());
        canvas.drawLine(0, resources.getDimension(R.dimen._10sdp), 0, -(circle_radius - resources.getDimension(R.dimen._8sdp)), scale_seconds_paint);
        // A short 10sdp segment in the tick paint, from 5sdp to 15sdp below the centre, marks the
        // tail of the second hand.
        canvas.drawLine(0, resources.getDimension(R.dimen._5sdp), 0, resources.getDimension(R.dimen._15sdp), scale_main_lines);
        // Two stacked discs form the hub: an 8px gradient disc under a 4px black one; these radii
        // are raw pixels, not scaled dimensions.
        canvas.drawCircle(0, 0, 8, white_circle_paint_stroke);
        canvas.drawCircle(0, 0, 4, white_circle_paint);

        // The marker triangle sits on the shaft itself, 20sdp to 25sdp inside the rim, with its
        // apex at the outer edge; with a 54sdp radius the apex is 34sdp from the centre and the
        // base 29sdp.
        triangle_rect.left = (int) resources.getDimension(R.dimen._minus2sdp);
        triangle_rect.right = (int) resources.getDimension(R.dimen._2sdp);
        triangle_rect.top = (int) -(circle_radius - resources.getDimension(R.dimen._20sdp));
        triangle_rect.bottom = (int) -(circle_radius - resources.getDimension(R.dimen._25sdp));

        Path path = new Path();
        path.lineTo(triangle_rect.left, triangle_rect.bottom);
        path.lineTo(triangle_rect.right, triangle_rect.bottom);
        path.lineTo(triangle_rect.centerX(), triangle_rect.top);
        path.lineTo(triangle_rect.left, triangle_rect.bottom);

        canvas.drawPath(path, triangle_stroke_color);


        canvas.restore();
    }

    /**
     * This method draw minute line on minute hands
     *
     * @param canvas
     */
    public void drawMinuteLine(Canvas canvas) {
        // Same layout as the second hand, with a thicker shaft from 5sdp below the centre to 18sdp
        // short of the rim.
        canvas.save();
        canvas.translate(mainRect.centerX(), mainRect.centerY());
        canvas.drawLine(0, resources.getDimension(R.dimen._5sdp), 0, -(circle_radius - resources.getDimension(R.dimen._18sdp)), scale_minute_paint);

        // The base lies 19sdp inside the rim, just inside the shaft end, and the apex reaches out
        // to 14sdp inside the rim, so the tip extends 4sdp beyond the shaft.
        triangle_rect.left = (int) resources.getDimension(R.dimen._minus3sdp);
        triangle_rect.right = (int) resources.getDimension(R.dimen._3sdp);
        triangle_rect.top = (int) -(circle_radius - resources.getDimension(R.dimen._14sdp));
        triangle_rect.bottom = (int) -(circle_radius - resources.getDimension(R.dimen._19sdp));

        Path path = new Path();
        path.lineTo(triangle_rect.left, triangle_rect.bottom);
        path.lineTo(triangle_rect.right, triangle_rect.bottom);
        path.lineTo(triangle_rect.centerX(), triangle_rect.top);
        path.lineTo(triangle_rect.left, triangle_rect.bottom);

        canvas.drawPath(path, triangle_stroke_color);

        canvas.restore();
        this.invalidate();

    }

    /**
     * This method draw hour line on hour hands
     *
     * @param canvas
     */
    public void drawHourLine(Canvas canvas) {
        // Shortest hand: its shaft runs from 5sdp below the centre to 34sdp short of the rim.
        canvas.save();
        canvas.translate(mainRect.centerX(), mainRect.centerY());

        canvas.drawLine(0, resources.getDimension(R.dimen._5sdp), 0, -(circle_radius - resources.getDimension(R.dimen._34sdp)), scale_hours_paint);
        // The base lies exactly at the shaft end, 34sdp inside the rim, and the apex sits 6sdp
        // further out; with a 54sdp radius that is 20sdp from the centre to the base and 26sdp to
        // the apex.
        triangle_rect.left = (int) resources.getDimension(R.dimen._minus3sdp);
        triangle_rect.right = (int) resources.getDimension(R.dimen._3sdp);
        triangle_rect.top = (int) -(circle_radius - resources.getDimension(R.dimen._28sdp));
        triangle_rect.bottom = (int) -(circle_radius - resources.getDimension(R.dimen._34sdp));

        Path path = new Path();
        path.lineTo(triangle_rect.left, triangle_rect.bottom);
        path.lineTo(triangle_rect.right, triangle_rect.bottom);
        path.lineTo(triangle_rect.centerX(), triangle_rect.top);
        path.lineTo(triangle_rect.left, triangle_rect.bottom);

        canvas.drawPath(path, triangle_stroke_color);

        canvas.restore();

    }

}
