package app.ad.web;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.iBookStar.views.CommonWebView;

import java.util.ArrayList;
import java.util.List;

import app.ad.impl.AdHostImpl;

public class AdHost {

    /**
     * Returns a shared AdHostImpl instance that is created when the class loads.
     */
    public static AdHost instance = new AdHostImpl();

    /**
     * 获取广告宿主的实例。
     *
     * @return 广告宿主的实例。
     */
    public static AdHost getInstance() {
        return instance;
    }

    public AdHost() {
    }

    public void showAdView(final CommonWebView mask, String id, int posx,
                           int posy, int width, int height) {
        throw null;
    }

    public void openUrl(String url) {
        throw null;
    }

    public void requestAd(String url, final UrlCallback callback) {
        throw null;
    }

    public static interface AdEventListener {
        public void onAdLoaded(String id);

        public void onAdFailed(String id);

        public void onAdShown(String id);

        public void onAdClicked(String id);

        public void onAdClosed(String id);
    }

    public static interface AdLoadListener {
        public void onAdReady(AdInfo info);
    }

    public static interface UrlCallback {
        public void onUrlResult(String url);
    }
    public static class AdInfo implements Parcelable{
        public String title;
        public String desc;
        public String imageUrl;
        public List<String> imageUrls;
        public String clickUrl;
        public String landingUrl;
        public String packageName;
        public String downloadUrl;
        public String deepLink;
        public int adType;
        public Bitmap image;
        public String extra1;
        public String extra2;
        public String extra3;
        public String extra4;

        /**
         * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field means changing both methods, or every field after it is misread.
         */
        public AdInfo(Parcel in) {
            this.title = in.readString();
            this.desc = in.readString();
            this.imageUrl = in.readString();
            // imageUrls is always null at this point, so a new list is always created. After
            // unparcelling it is never null, even if a null list was written.
            if (null == imageUrls) {
                imageUrls = new ArrayList<String>(3);
            }
            in.readStringList(imageUrls);
            this.clickUrl = in.readString();
            this.landingUrl = in.readString();
            this.packageName = in.readString();
            this.downloadUrl = in.readString();
            this.deepLink = in.readString();
            this.adType = in.readInt();
            // The bitmap is read using this class's loader and has to match the writeParcelable
            // call below.
            this.image = in.readParcelable(AdInfo.class.getClassLoader());
            this.extra1 = in.readString();
            this.extra2 = in.readString();
            this.extra3 = in.readString();
            this.extra4 = in.readString();
        }

        public AdInfo() {
        }

        public static final Parcelable.Creator<AdInfo> CREATOR = new Parcelable.Creator<AdInfo>() {
            @Override
            public AdInfo createFromParcel(Parcel in) {
                return new AdInfo(in);
            }

            @Override
            public AdInfo[] newArray(int size) {
                return new AdInfo[size];
            }
        };

        public String getLandingUrl() {
            return landingUrl;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        /**
         * No file descriptors are written, so this returns 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }


        public void setExtra3(String extra3) {
            this.extra3 = extra3;
        }

        public void setExtra4(String extra4) {
            this.extra4 = extra4;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExtra2(String extra2) {
            this.extra2 = extra2;
        }

        public void setExtra1(String extra1) {
            this.extra1 = extra1;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.imageUrl);
            dest.writeStringList(this.imageUrls);
            dest.writeString(this.clickUrl);
            dest.writeString(this.landingUrl);
            dest.writeString(this.packageName);
            dest.writeString(this.downloadUrl);
            dest.writeString(this.deepLink);
            dest.writeInt(this.adType);
            // The bitmap is written into the parcel itself, so a large image makes the parcel much
            // larger.
            dest.writeParcelable(this.image, flags);
            dest.writeString(this.extra1);
            dest.writeString(this.extra2);
            dest.writeString(this.extra3);
            dest.writeString(this.extra4);
        }
    }


}
