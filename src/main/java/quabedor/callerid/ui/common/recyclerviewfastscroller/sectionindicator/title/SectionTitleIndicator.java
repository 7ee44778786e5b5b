/*
 * Shows the title of the current section in a colored popup next to a fast scroller, as a section
 * indicator whose sections are Strings. The three-argument constructor finds the popup view and
 * its text view, then reads two colors from the XML attributes and applies them. The overridden
 * hooks from AbsSectionIndicator (layout id, default gray, indicator color and section title) hand
 * off to the public setters. Those setters change the popup's background and the text's color and
 * content.
 */
package quabedor.callerid.ui.common.recyclerviewfastscroller.sectionindicator.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.StyleableAttrs;
import quabedor.callerid.ui.common.recyclerviewfastscroller.sectionindicator.AbsSectionIndicator;

public class SectionTitleIndicator extends AbsSectionIndicator<String>
{
    /**
     * Attribute ids given to obtainStyledAttributes in the constructor; the constructor reads only
     * indices 0 and 1 of the result.
     */
    private static final int[] ATTRS = StyleableAttrs.STYLEABLE_IDS_39;
    private final View popupView;
    private final TextView textView;
    
    public SectionTitleIndicator(final Context context) {
        this(context, null);
    }
    
    public SectionTitleIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SectionTitleIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both lookups run after super(...) returns; if either id is missing from the view tree,
        // the field stays null and the setters below throw NullPointerException.
        this.popupView = this.findViewById(R.id.section_title_popup);
        this.textView = (TextView)this.findViewById(R.id.section_indicator_text);
        // Zero is passed for both the default style attribute and the default style resource, so
        // colors come only from attrs or the theme; an absent attribute falls back to
        // getDefaultColor().
        final TypedArray styledAttributes = this.getContext().getTheme().obtainStyledAttributes(attrs, SectionTitleIndicator.ATTRS, 0, 0);
        try {
            // Index 1 holds the popup background color, index 0 the text color
            this.setIndicatorColor(styledAttributes.getColor(1, this.getDefaultColor()));
            this.setTextColor(styledAttributes.getColor(0, this.getDefaultColor()));
        }
        finally {
            // Recycling in finally returns the TypedArray even when getColor throws.
            styledAttributes.recycle();
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.section_indicator_with_title;
    }
    
    @Override
    protected int getDefaultColor() {
        return this.getContext().getResources().getColor(android.R.color.darker_gray);
    }
    
    @Override
    protected void setIndicatorColor(final int popupColor) {
        this.setPopupColor(popupColor);
    }
    
    @Override
    public void setSectionTitle(final String title) {
        this.setTitleText(title);
    }
    
    public void setPopupColor(final int color) {
        // A GradientDrawable background keeps its shape and gets only a new fill; any other
        // background, including none, is replaced by a flat color.
        final Drawable background = this.popupView.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(color);
        }
        else {
            this.popupView.setBackgroundColor(color);
        }
    }
    
    protected void setTextColor(final int textColor) {
        this.applyTextColor(textColor);
    }
    
    public void applyTextColor(final int textColor) {
        this.textView.setTextColor(textColor);
    }
    
    public void setTitleText(final String text) {
        this.textView.setText(text);
    }
}
