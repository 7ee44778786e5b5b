/*
 * The pointer listener that HoodleScoreCardView.bindData registers on the gauge; it only holds a
 * reference to that card.
 */
package quabedor.callerid.ui.hoodle;

class ScoreCardPointerListener implements PointerListener {


    final HoodleScoreCardView hoodleScoreCardView;

    ScoreCardPointerListener(HoodleScoreCardView hoodleScoreCardView) {
        this.hoodleScoreCardView = hoodleScoreCardView;
    }
}
