package app.reader.model;

/** A task of the kit (coin task, reward task); the field names are those of the server's JSON. */
public class TaskBalance {
    private long id;
    private int coin, count, duration, stageCount, seconds, type, failCount, failFlag;
    private String url, title, format, amount, adId;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getCoin() { return coin; }
    public void setCoin(int coin) { this.coin = coin; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getDuration() { return duration; }
    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public int getStageCount() { return stageCount; }
    public int getSeconds() { return seconds; }
    public String getFormat() { return format; }
    public int getType() { return type; }
    public String getAmount() { return amount; }
    public String getAdId() { return adId; }
    public int getFailCount() { return failCount; }
    public void setFailCount(int failCount) { this.failCount = failCount; }
    public void setFailFlag(int failFlag) { this.failFlag = failFlag; }
}
