package app.model2;

/**
 * One page of the how-to tutorial: its number picture, title and main picture.
 */
public class HowToSlide {
    public int numberImageRes;
    public String title;
    public int mainImageRes;

    public HowToSlide(int numberImageRes, String title, int mainImageRes) {
        this.numberImageRes = numberImageRes;
        this.title = title;
        this.mainImageRes = mainImageRes;
    }
}
