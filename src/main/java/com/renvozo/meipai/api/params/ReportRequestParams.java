package com.renvozo.meipai.api.params;

/**
 * A report of a photo or a user. getValue of Type and Reason is the text sent as type and reason.
 */
public class ReportRequestParams {

  public enum Type {
    PHOTO("photo"),
    USER("user");

    private final String value;

    Type(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  public enum Reason {
    PORNOGRAPHIC_PICTURES("porn"),
    SPAM("spam"),
    POLITICS("politics"),
    HARASSMENT("harassment"),
    /** a photo taken from someone else */
    FILE_PHOTO("stolen");

    private final String value;

    Reason(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  private long id;
  private Type type;
  private Reason reason;

  public ReportRequestParams(long id, Type type, Reason reason) {
    this.id = id;
    this.type = type;
    this.reason = reason;
  }

  public long getId() {
    return id;
  }

  public Type getType() {
    return type;
  }

  public Reason getReason() {
    return reason;
  }
}
