package compass.photo.camera.map.gps.gpsmapcamera_compass.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

/**
 * Compass dial: a ring with a tick every 10 degrees, the four cardinal letters and a red north
 * mark. The dial itself is drawn with north at the top; MySensorEventListener turns the whole view
 * against the heading.
 */
public class CompassView extends View {
    Paint ring_paint, tick_paint, letter_paint, north_paint;
    Path north_path;
    private static final String[] CARDINALS = {"N", "E", "S", "W"};

    public CompassView(Context context) {
        super(context);
        init();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ring_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring_paint.setColor(getResources().getColor(R.color.white));
        ring_paint.setStyle(Paint.Style.STROKE);
        ring_paint.setStrokeWidth(getResources().getDimension(R.dimen._3sdp));

        tick_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tick_paint.setColor(getResources().getColor(R.color.white_smoke));
        tick_paint.setStrokeWidth(getResources().getDimension(R.dimen._1sdp));

        letter_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letter_paint.setColor(getResources().getColor(R.color.white));
        letter_paint.setTextAlign(Paint.Align.CENTER);
        letter_paint.setTextSize(getResources().getDimension(R.dimen._16sdp));

        north_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        north_paint.setColor(Color.RED);
        north_paint.setStyle(Paint.Style.FILL);

        north_path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring's radius leaves room for its stroke. A 400×300 view with a 6 px stroke has its
        // centre at (200, 150) and a radius of min(200, 150) − 6 = 144.
        float cX = getWidth() / 2f;
        float cY = getHeight() / 2f;
        float radius = Math.min(cX, cY) - ring_paint.getStrokeWidth();
        // A view too small for its ring, or not yet laid out, draws nothing.
        if (radius <= 0) return;

        canvas.drawCircle(cX, cY, radius, ring_paint);
        // Saved so that the 36 rotations below are undone before the north mark is drawn.
        canvas.save();
        // Every pass turns the canvas 10 degrees about the centre, so each tick and letter is drawn
        // straight up from it.
        for (int i = 0; i < 36; i++) {
            // Passes 0, 9, 18 and 27 fall on 0, 90, 180 and 270 degrees and get a long tick and a
            // letter. With a radius of 144, ticks are 18 px long at those passes and 9 px
            // elsewhere.
            float tickLength = i % 9 == 0 ? radius / 8 : radius / 16;
            canvas.drawLine(cX, cY - radius, cX, cY - radius + tickLength, tick_paint);
            if (i % 9 == 0) {
                // The baseline sits one text size below the end of the long tick, so the letter
                // stays inside the ring.
                canvas.drawText(CARDINALS[i / 9], cX, cY - radius + tickLength + letter_paint.getTextSize(), letter_paint);
            }
            canvas.rotate(10, cX, cY);
        }
        canvas.restore();

        // The north mark: a triangle from the centre towards the N letter.
        north_path.reset();
        // The apex is halfway out to the ring, and the base runs across the centre, radius/6 wide.
        north_path.moveTo(cX, cY - radius / 2);
        north_path.lineTo(cX - radius / 12, cY);
        north_path.lineTo(cX + radius / 12, cY);
        north_path.close();
        canvas.drawPath(north_path, north_paint);
    }
}
