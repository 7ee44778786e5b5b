/*
 * Shows a record's hoodle score on a gauge split into five colored categories. initView inflates
 * the body and switches between the score layout and the empty text according to noData. bindData
 * labels and colors the five legend entries, scales the gauge to the larger of 300 and the score,
 * picks the category and sets the pointer to the score. getShareMessage builds the share text from
 * the category and score kept by the last bindData; before any bindData both are 0, which gives
 * the first category.
 */
package quabedor.callerid.ui.hoodle;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.model.HoodleDataModel;

public class HoodleScoreCardView extends BaseCardView {

    private View rootView;
    /**
     * Set in initView during the base constructor; it has no initializer, so Java keeps that
     * value.
     */
    private HoodleScorePointerView pointerView;
    /**
     * The text view of this card's category subheading.
     */
    private TextView subHeadText;

    /**
     * Top of the gauge. bindData raises it to the score when the score is larger and never lowers
     * it, so a later smaller score keeps the larger scale.
     */
    private int maxScore = 300;
    /**
     * Index from 0 to 4 into the hoodle_categories and hoodle_score_desc arrays, as chosen by
     * getCategoryIndex.
     */
    private int category = 0;
    private int score = 0;

    public HoodleScoreCardView(Context context){
        super(context);
    }

    public HoodleScoreCardView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected byte getHoodleType() {
        return 3;
    }

    @Override
    protected void setCallback(ByteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView() {
        rootView = inflateLayout(R.layout.hoodle_score_card_view_layout);
        TextView emptyText = (TextView) rootView.findViewById(R.id.hoodle_blank_text);
        pointerView = (HoodleScorePointerView) rootView.findViewById(R.id.hoodleScorePointerView);
        pointerView.setPadding(50,-10,50,10);
        LinearLayout scoreViewlayout = (LinearLayout) rootView.findViewById(R.id.hoodle_score_view_layout);
        if(noData){
            scoreViewlayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            scoreViewlayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected String getTrackingName() {
        return "Hoodle Score";
    }


    @Override
    protected String getShareMessage() {
        // category ranges from 0 to 4, so both arrays need five entries. Newlines are removed from
        // the category name before it is inserted with the score, and the description is appended
        // after it.
        String[] scoreTexts = getResources().getStringArray(R.array.hoodle_categories);
        String[] scoreDescriptions = getResources().getStringArray(R.array.hoodle_score_desc);
        String txt = getContext().getResources().getString(R.string.hoodle_score_fav_text,
                scoreTexts[category].replace("\n",""), score);
        txt += scoreDescriptions[category];
        return txt;
    }

    @Override
    protected void clearData() {
    }

    @Override
    protected void bindData(HoodleDataModel mDataModel) {
        // Reads five entries of hoodle_categories, one for each legend label.
        String[] scoreTexts = getResources().getStringArray(R.array.hoodle_categories);
        ((TextView)rootView.findViewById(R.id.hoodle_score_text1)).setText(scoreTexts[0]);
        ((TextView)rootView.findViewById(R.id.hoodle_score_text2)).setText(scoreTexts[1]);
        ((TextView)rootView.findViewById(R.id.hoodle_score_text3)).setText(scoreTexts[2]);
        ((TextView)rootView.findViewById(R.id.hoodle_score_text4)).setText(scoreTexts[3]);
        ((TextView)rootView.findViewById(R.id.hoodle_score_text5)).setText(scoreTexts[4]);


        LinearLayout hoodle_score_color1 =(LinearLayout) rootView.findViewById(R.id.hoodle_score_color1);
        // Each legend circle gets one of the five pointer colors, in the same order as the gauge
        // ranges added below.
        GradientDrawable draw = (GradientDrawable) getResources().getDrawable(R.drawable.circle_shape);
        draw.setColor(getResources().getColor(R.color.hoodle_score_pointer_1));
        hoodle_score_color1.setBackgroundDrawable(draw);

        LinearLayout hoodle_score_color2 =(LinearLayout) rootView.findViewById(R.id.hoodle_score_color2);
        GradientDrawable draw2 = (GradientDrawable) getResources().getDrawable(R.drawable.circle_shape);
        draw2.setColor(getResources().getColor(R.color.hoodle_score_pointer_2));
        hoodle_score_color2.setBackgroundDrawable(draw2);

        LinearLayout hoodle_score_color3 =(LinearLayout) rootView.findViewById(R.id.hoodle_score_color3);
        GradientDrawable draw3 = (GradientDrawable) getResources().getDrawable(R.drawable.circle_shape);
        draw3.setColor(getResources().getColor(R.color.hoodle_score_pointer_3));
        hoodle_score_color3.setBackgroundDrawable(draw3);

        LinearLayout hoodle_score_color4 =(LinearLayout) rootView.findViewById(R.id.hoodle_score_color4);
        GradientDrawable draw4 = (GradientDrawable) getResources().getDrawable(R.drawable.circle_shape);
        draw4.setColor(getResources().getColor(R.color.hoodle_score_pointer_4));
        hoodle_score_color4.setBackgroundDrawable(draw4);

        LinearLayout hoodle_score_color5 =(LinearLayout) rootView.findViewById(R.id.hoodle_score_color5);
        GradientDrawable draw5= (GradientDrawable) getResources().getDrawable(R.drawable.circle_shape);
        draw5.setColor(getResources().getColor(R.color.hoodle_score_pointer_5));
        hoodle_score_color5.setBackgroundDrawable(draw5);

        pointerView.registerListener(new ScoreCardPointerListener(this));
        if (mDataModel.getHoodleScore() > maxScore) {
            maxScore = mDataModel.getHoodleScore();
        }
        score = mDataModel.getHoodleScore();
        // With the default maximum of 300, gap is 60, and a score of 150 gives 150 / 60 = 2, which
        // is category 2. A score of 420 raises the maximum to 420, gap to 84, and 420 / 84 = 5
        // clamps to category 4.
        int gap = maxScore/5;
        category = getCategoryIndex(mDataModel.getHoodleScore(), gap);
        String categoryName = scoreTexts[category].replace("\n", "");
        subHeadText = (TextView)rootView.findViewById(R.id.hoodle_score_subhead_text);
        subHeadText.setText(App.getInstance().getApplicationContext().getString(R.string.hoodle_category_name, categoryName));
        pointerView.invalidate();

        pointerView.setMaxValue(maxScore);
        pointerView.setMajorTickStep((double) gap);
        pointerView.setMinorTicks(2);
        // Adjacent ranges share their boundaries. When maxScore is not divisible by 5 the last
        // range stops short: for 303, gap is 60 and the colors end at 300.
        pointerView.addColoredRange(1, gap, App.getInstance().getResources().getColor(R.color.hoodle_score_pointer_1));
        pointerView.addColoredRange(gap, 2 * gap, App.getInstance().getResources().getColor(R.color.hoodle_score_pointer_2));
        pointerView.addColoredRange(2 * gap, 3 * gap, App.getInstance().getResources().getColor(R.color.hoodle_score_pointer_3));
        pointerView.addColoredRange(3 * gap, 4 * gap, App.getInstance().getResources().getColor(R.color.hoodle_score_pointer_4));
        pointerView.addColoredRange(4 * gap, 5 * gap, App.getInstance().getResources().getColor(R.color.hoodle_score_pointer_5));
        pointerView.setValue(mDataModel.getHoodleScore(),true);

    }

    /**
     * Divides the score by the step and clamps the quotient to 4, so scores from 4·step up to and
     * beyond the maximum all land in the last category. step must be non-zero; bindData always
     * passes at least 60.
     */
    private int getCategoryIndex(int score, int step){
        int index = 0;
        int number = score/step;
        switch (number){
            case 0:
                index =0;
                break;
            case 1:
                index =1;
                break;
            case 2:
                index =2;
                break;
            case 3:
                index =3;
                break;
            default:
                index =4;
                break;
        }
        return index;
    }
}
