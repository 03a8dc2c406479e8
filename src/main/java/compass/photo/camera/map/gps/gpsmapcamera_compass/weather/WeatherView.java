package compass.photo.camera.map.gps.gpsmapcamera_compass.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

/**
 * Weather card: the condition icon with the temperature, its unit and the condition on the top
 * half, and the eight details (wind, humidity, pressure, sunrise, sunset, min, max, visibility) in
 * two rows of four cells below, each cell a label line over a value line.
 */
public class WeatherView extends View {

    /**
     * Every text starts empty, so onDraw can run before any setter is called.
     */
    private String mTemp = "", mTempUnit = "", mWeatherCondition = "";
    private String mWind = "", mHumidity = "", mPressure = "", mSunrise = "", mSunset = "", mMinTemp = "", mMaxTemp = "", mVisibilty = "";
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mIconBitmap;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmTemp(String mTemp) {
        this.mTemp = mTemp;
        invalidate();
    }

    public void setmTempUnit(String mTempUnit) {
        this.mTempUnit = mTempUnit;
        invalidate();
    }

    public void setmWeatherCondition(String mWeatherCondition) {
        this.mWeatherCondition = mWeatherCondition;
        invalidate();
    }

    /**
     * Takes the service icon code, e.g. "10d"; codes without an image of their own use the night
     * one, and "09" showers the "03" cloud, as on the screen's icon.
     */
    public void setmWeatherIcon(String mWeatherIcon) {
        // e.g. "09d" becomes weather_03n. "10d" tries weather_10d, then weather_10n, and falls
        // back to weather_01d. getIdentifier returns 0 when no drawable has the name.
        String code = mWeatherIcon.startsWith("09") ? "03n" : mWeatherIcon;
        int res = getResources().getIdentifier("weather_" + code, "drawable", getContext().getPackageName());
        if (res == 0)
            res = getResources().getIdentifier("weather_" + code.substring(0, 2) + "n", "drawable", getContext().getPackageName());
        mIconBitmap = BitmapFactory.decodeResource(getResources(), res == 0 ? R.drawable.weather_01d : res);
        invalidate();
    }

    public void setmWind(String mWind) {
        this.mWind = mWind;
        invalidate();
    }

    public void setmHumidity(String mHumidity) {
        this.mHumidity = mHumidity;
        invalidate();
    }

    public void setmPressure(String mPressure) {
        this.mPressure = mPressure;
        invalidate();
    }

    public void setmSunrise(String mSunrise) {
        this.mSunrise = mSunrise;
        invalidate();
    }

    public void setmSunset(String mSunset) {
        this.mSunset = mSunset;
        invalidate();
    }

    public void setmMinTemp(String mMinTemp) {
        this.mMinTemp = mMinTemp;
        invalidate();
    }

    public void setmMaxTemp(String mMaxTemp) {
        this.mMaxTemp = mMaxTemp;
        invalidate();
    }

    public void setmVisibilty(String mVisibilty) {
        this.mVisibilty = mVisibilty;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float half = height / 2f;

        // Top half: icon on the left quarter, temperature and unit large in the middle, condition under them.
        if (mIconBitmap != null) {
            // The icon is square, 60% of the top half, and centred in it vertically. With height
            // 400: half 200, side 120, top (200 - 120) / 2 = 40.
            int side = (int) (half * 0.6f);
            int left = width / 16;
            int top = (int) (half - side) / 2;
            canvas.drawBitmap(mIconBitmap, null, new Rect(left, top, left + side, top + side), null);
        }
        // Text sizes and baselines scale with the half height. The temperature is 40% at 55%; the
        // condition is 15% at 85%.
        mTextPaint.setTextSize(half * 0.4f);
        canvas.drawText(mTemp + mTempUnit, width / 2f, half * 0.55f, mTextPaint);
        mTextPaint.setTextSize(half * 0.15f);
        canvas.drawText(mWeatherCondition, width / 2f, half * 0.85f, mTextPaint);

        // Bottom half: two rows of four cells; the "\n" in each value splits label and value.
        String[] cells = {mWind, mHumidity, mPressure, mVisibilty, mSunrise, mSunset, mMinTemp, mMaxTemp};
        float cellWidth = width / 4f;
        float rowHeight = half / 2f;
        mTextPaint.setTextSize(rowHeight * 0.25f);
        for (int i = 0; i < cells.length; i++) {
            float x = cellWidth * (i % 4) + cellWidth / 2f;
            // e.g. i = 5 (sunset): x = 1.5 cell widths, y = half + 1.4 row heights.
            float y = half + rowHeight * (i / 4) + rowHeight * 0.4f;
            // Each further line sits 35% of a row lower, so a value line lands at 0.75 of the row.
            // An empty cell splits to one empty line and shows nothing.
            for (String line : cells[i].split("\n")) {
                canvas.drawText(line, x, y, mTextPaint);
                y += rowHeight * 0.35f;
            }
        }
    }
}
