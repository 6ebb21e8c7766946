/*
 * Draws a text view over a filled circle with a coloured ring. draw sizes the circle from the
 * smaller of the view's height and width, paints the ring and then the fill, and finally lets the
 * superclass draw the centred text on top. Colours and ring width come from styled attributes at
 * inflation and can be changed later through the setters.
 */
package pl.selvario.enspectme.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import pl.selvario.enspectme.app.R;

public class CircularTextView extends AppCompatTextView {

    /**
     * The diameter is divided by this to get the circle's centre, so 2 places it in the middle of
     * a square whose side is the diameter.
     */
    private float diameterRatio = 2;
    private float strokeWidth;
    int solidColor, strokeColor, textColor, textLength;


    public CircularTextView(Context context) {
        super(context);
    }


    public CircularTextView(Context context, AttributeSet attr) {
        super(context, attr);
        parseAttr(context, attr);
    }


    public CircularTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        parseAttr(context, attr);
    }


    @Override
    public void draw(Canvas canvas) {
        Paint stroke = new Paint();
        stroke.setColor(strokeColor);
        stroke.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint corners = new Paint();
        corners.setColor(solidColor);
        corners.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();
        // For a 100 by 60 view, diameter is 60 and radius 30, and both circles are centred at (30,
        // 30); the stroke circle has radius 30 and the fill circle has radius 30 minus
        // strokeWidth, leaving a ring strokeWidth pixels wide.
        int diameter = (h < w) ? h : w;
        int radius = diameter / 2;

        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(diameter / diameterRatio, diameter / diameterRatio,
                radius, stroke);

        canvas.drawCircle(diameter / diameterRatio, diameter / diameterRatio,
                radius - strokeWidth, corners);

        super.draw(canvas);
    }

    private void parseAttr(Context context, AttributeSet attributeSet) {

        TypedArray attr = context.obtainStyledAttributes(attributeSet,
                R.styleable.CircularTextView, 0, 0);

        solidColor = attr.getColor(3, Color.parseColor("#808080"));
        strokeColor = attr.getColor(4, Color.parseColor("#808080"));
        // The attribute value is used as raw pixels, unlike setStrokeWidth, which scales by
        // density.
        strokeWidth = attr.getInt(5, 1);
        textLength = attr.getInt(6, 3);

        attr.recycle();

        //Text configurations
        setGravity(Gravity.CENTER);
        setMaxWidth(1);
        setMaxEms(3);
        setEllipsize(TextUtils.TruncateAt.END);
    }


    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels, so 2 dp at density 1.5 gives 3 pixels; the new width appears on
        // the next draw.
        strokeWidth = (float) dp * scale;
    }


    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        strokeColor = Color.parseColor(color);
    }


    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }


}
