package app.ad.session;

public class UserSession {

    /** Hands the page's ad frames (page coordinates and their data-* params) to the bridge's getIframes. */
    public static final String scanScript = "(function(){var a=[],n=document.querySelectorAll('iframe,[data-ad-id]'),"
            + "x=window.pageXOffset,y=window.pageYOffset;for(var i=0;i<n.length;i++){var r=n[i].getBoundingClientRect(),d=n[i].dataset||{};"
            + "a.push({rect:{left:r.left+x,top:r.top+y,right:r.right+x,bottom:r.bottom+y},"
            + "params:{pid:d.pid,ad_id:d.adId,channalCode:d.channalCode,dsp:d.dsp}});}"
            + "window.Client.getIframes(JSON.stringify(a),document.documentElement.scrollHeight);})()";

    /** One %s: the vertical scroll offset in page units. */
    public static final String scrollScript = "window.scrollTo(0,%s);";

    /** Setting "ad.server.url" (system property); defaults to this machine's loopback. */
    public static String getServerUrl() {
        return System.getProperty("ad.server.url", "http://127.0.0.1:18765");
    }
}
