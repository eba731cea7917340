package app.colorblind.test.core.bean;

/**
 * One card of the pro sheet's banner; the icon and tip set here are read as image and content.
 */
public class ProBannerItem {
    public int backgroundRes;
    public int imageRes;
    public String title;
    public String content;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setIconRes(int iconRes) {
        this.imageRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setTip(String tip) {
        this.content = tip;
    }
}
