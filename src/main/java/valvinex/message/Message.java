package valvinex.message;

/**
 * A message pushed to the message center: a title, a banner image and the link it opens.
 */
public class Message {
    private String title;
    private String banner;
    private String deepLink;

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
