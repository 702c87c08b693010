/*
 * Holds one ad record and converts it to and from the protobuf wire format. The record has text
 * fields such as title, description, links and image addresses, two enum codes, a rating, a
 * repeated list of screenshot strings and three flags. Immutable AdItem instances come either from
 * PARSER, which runs the stream-reading constructor, or from Builder, which gathers values and
 * copies them into a new message in buildPartial. Each string field holds a String or a UTF-8
 * ByteString and switches to whichever form was last asked for. Serialized size and hash code are
 * computed once and cached, and unrecognized fields read from the wire are kept and written back
 * out.
 */
package com.obrario.appkit.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.obrario.appkit.model.AdItem}
 */
public  final class AdItem extends
        GeneratedMessageV3 implements
        AdItemOrBuilder {
private static final long serialVersionUID = 0L;
  // Use AdItem.newBuilder() to construct.
  private AdItem(GeneratedMessageV3.Builder<?> builder) {
    // Only Builder.buildPartial calls this. The superclass constructor records the builder's
    // unknown fields, and buildPartial then copies every field value in.
    super(builder);
  }
  /**
   * Sets every field to its proto3 default: empty strings, enum number 0, a 0.0 rating, false
   * flags and the shared empty screenshot list. DEFAULT_INSTANCE is made with this constructor,
   * and the parsing constructor calls it first, so any field missing from the input keeps these
   * values.
   */
  private AdItem() {
    id_ = "";
    campaignId_ = "";
    campaignType_ = 0;
    title_ = "";
    desc_ = "";
    interaction_ = "";
    url_ = "";
    icon_ = "";
    banner1024X500_ = "";
    banner965X750_ = "";
    cta_ = "";
    rating_ = 0D;
    duration_ = "";
    author_ = "";
    itStyle_ = 0;
    // The shared empty list is never written to; parsing and the builder swap in a fresh list
    // before the first add.
    screenshots_ = LazyStringArrayList.EMPTY;
    bannerVideo_ = "";
    forceClick_ = false;
    returnApp_ = false;
    fromNotification_ = false;
  }

  /**
   * Returns the fields met while parsing whose tags this type does not know. writeTo appends them
   * unchanged, so they survive a parse-and-write round trip.
   */
  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads one message field by field until tag 0 (end of input) or a tag that ends a group. Each
   * tag packs the field number and wire type as number*8+type, so 10 is field 1 length-delimited
   * and 97 is field 12 as a fixed 64-bit value. A singular field seen twice keeps the later value,
   * while screenshots entries accumulate in the order they appear.
   */
  private AdItem(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    this();
    // Known fields never use the registry, but unknown-field parsing receives it, so null is
    // rejected before any input is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Local flags. Bit 0x00008000 records that screenshots_ has been replaced during this parse by
    // a private list that can grow.
    int mutable_bitField0_ = 0;
    // Collects unrecognized fields in the order they appear; the finally block builds it into
    // this.unknownFields.
    UnknownFieldSet.Builder unknownFields =
            UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // readTag returns 0 at the end of the input, which is the normal way the loop stops.
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 (1*8) with wire type 2. readStringRequireUtf8 throws on malformed
          // UTF-8, so after parsing id_ holds a decoded String, not raw bytes.
          case 10: {
            String s = input.readStringRequireUtf8();

            id_ = s;
            break;
          }
          case 18: {
            String s = input.readStringRequireUtf8();

            campaignId_ = s;
            break;
          }
          // Tag 24 is field 3 as a varint. The raw number is stored even when CampaignType has no
          // constant for it. getCampaignType then reports UNRECOGNIZED, while getCampaignTypeValue
          // keeps the number and writeTo writes it back.
          case 24: {
            int rawValue = input.readEnum();

            campaignType_ = rawValue;
            break;
          }
          case 34: {
            String s = input.readStringRequireUtf8();

            title_ = s;
            break;
          }
          case 42: {
            String s = input.readStringRequireUtf8();

            desc_ = s;
            break;
          }
          case 50: {
            String s = input.readStringRequireUtf8();

            interaction_ = s;
            break;
          }
          case 58: {
            String s = input.readStringRequireUtf8();

            url_ = s;
            break;
          }
          case 66: {
            String s = input.readStringRequireUtf8();

            icon_ = s;
            break;
          }
          case 74: {
            String s = input.readStringRequireUtf8();

            banner1024X500_ = s;
            break;
          }
          case 82: {
            String s = input.readStringRequireUtf8();

            banner965X750_ = s;
            break;
          }
          case 90: {
            String s = input.readStringRequireUtf8();

            cta_ = s;
            break;
          }
          // Tag 97 is 12*8 + 1: a fixed eight-byte little-endian double. Because wire type 1 has
          // no length prefix, exactly eight bytes are read.
          case 97: {

            rating_ = input.readDouble();
            break;
          }
          case 106: {
            String s = input.readStringRequireUtf8();

            duration_ = s;
            break;
          }
          case 114: {
            String s = input.readStringRequireUtf8();

            author_ = s;
            break;
          }
          // Tag 120 is field 15 as a varint. Unknown enum numbers are kept here in the same way as
          // for campaignType.
          case 120: {
            int rawValue = input.readEnum();

            itStyle_ = rawValue;
            break;
          }
          // Tag 130 is 16*8 + 2, with one string per occurrence. The first entry swaps the shared
          // empty list for a new one and sets the bit, so later entries append to that same list.
          case 130: {
            String s = input.readStringRequireUtf8();
            if (!((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
              screenshots_ = new LazyStringArrayList();
              mutable_bitField0_ |= 0x00008000;
            }
            screenshots_.add(s);
            break;
          }
          case 138: {
            String s = input.readStringRequireUtf8();

            bannerVideo_ = s;
            break;
          }
          // Tags 144, 152 and 160 are fields 18 to 20 as varints. readBool treats any nonzero
          // varint as true, so a wire value of 2 reads as true.
          case 144: {

            forceClick_ = input.readBool();
            break;
          }
          case 152: {

            returnApp_ = input.readBool();
            break;
          }
          case 160: {

            fromNotification_ = input.readBool();
            break;
          }
          // Any other tag is stored in unknownFields. parseUnknownFieldProto3 returns false when
          // the tag ends a group, and that stops the loop.
          default: {
            if (!parseUnknownFieldProto3(
                    input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets a caller such as Builder.mergeFrom keep the
      // fields read before the error. The finally block still runs first, so that message is
      // frozen before anyone sees it.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other I/O failure is wrapped so callers see one exception type, again carrying the
      // partial message.
      throw new InvalidProtocolBufferException(
              e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike. The list is frozen only if this parse allocated it,
      // so a parsed message never exposes a list that can grow, and the shared empty list is left
      // as it is.
      if (((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
        screenshots_ = screenshots_.getUnmodifiableView();
      }
      // Unknown fields are built even on error, so the unfinished message attached above is
      // complete enough to merge.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  /**
   * Schema descriptor kept as a static field of Admodel. Reflective access uses it, and hashCode
   * mixes in its hash.
   */
  public static final Descriptors.Descriptor
  getDescriptor() {
    return Admodel.internal_static_adexchange_AdItem_descriptor;
  }

  /**
   * Binds the reflective field accessors to AdItem and Builder on first use. Later calls return
   * the table already set up.
   */
  @Override
  protected FieldAccessorTable
  internalGetFieldAccessorTable() {
    return Admodel.internal_static_adexchange_AdItem_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                    AdItem.class, Builder.class);
  }

  private int bitField0_;
  /**
   * Field numbers are the identities used on the wire. writeTo, getSerializedSize, hashCode and
   * the parsing switch all depend on the same values, so renumbering one changes the encoding, the
   * tags accepted and the hash.
   */
  public static final int ID_FIELD_NUMBER = 1;
  /**
   * A volatile Object holding either a String or a ByteString of the same UTF-8 text. The getters
   * replace it with the form last asked for. Both forms stand for the same value, so concurrent
   * readers at worst repeat a conversion.
   */
  private volatile Object id_;
  /**
   * <code>string id = 1;</code>
   */
  public String getId() {
    // Returns the cached String, or decodes the ByteString once and caches the result so later
    // calls skip the decoding. A value is in byte form here after getIdBytes or serialization has
    // run, or when it came from Builder.setIdBytes.
    Object ref = id_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      id_ = s;
      return s;
    }
  }
  /**
   * <code>string id = 1;</code>
   */
  public ByteString
  getIdBytes() {
    // Mirror of getId: encodes the String to UTF-8 once and caches the ByteString. writeTo and
    // getSerializedSize call this only to test for emptiness, which leaves the field stored in
    // byte form afterwards.
    Object ref = id_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      id_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int CAMPAIGNID_FIELD_NUMBER = 2;
  private volatile Object campaignId_;
  /**
   * <code>string campaignId = 2;</code>
   */
  public String getCampaignId() {
    // Same caching as getId. Repeated calls alternating String and byte access re-convert each
    // time, because only one form is kept.
    Object ref = campaignId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      campaignId_ = s;
      return s;
    }
  }
  /**
   * <code>string campaignId = 2;</code>
   */
  public ByteString
  getCampaignIdBytes() {
    // Byte form of campaignId, cached in place of the String.
    Object ref = campaignId_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      campaignId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int CAMPAIGNTYPE_FIELD_NUMBER = 3;
  private int campaignType_;
  /**
   * <code>.adexchange.CampaignType campaignType = 3;</code>
   */
  public int getCampaignTypeValue() {
    // The raw enum number as stored, including numbers CampaignType has no constant for. equals
    // and hashCode compare this number, not the enum constant.
    return campaignType_;
  }
  /**
   * <code>.adexchange.CampaignType campaignType = 3;</code>
   */
  public CampaignType getCampaignType() {
    // valueOf returns null for a number with no matching constant, and that null is mapped to
    // UNRECOGNIZED. The raw number stays available through getCampaignTypeValue.
    CampaignType result = CampaignType.valueOf(campaignType_);
    return result == null ? CampaignType.UNRECOGNIZED : result;
  }

  public static final int TITLE_FIELD_NUMBER = 4;
  private volatile Object title_;
  /**
   * <code>string title = 4;</code>
   */
  public String getTitle() {
    // Decodes and caches title_ in the same way as getId; an empty title decodes to "".
    Object ref = title_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      title_ = s;
      return s;
    }
  }
  /**
   * <code>string title = 4;</code>
   */
  public ByteString
  getTitleBytes() {
    // Byte form used by the emptiness check in writeTo, so after the first serialization title_
    // holds a ByteString.
    Object ref = title_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      title_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int DESC_FIELD_NUMBER = 5;
  private volatile Object desc_;
  /**
   * <code>string desc = 5;</code>
   */
  public String getDesc() {
    // Returns desc_ as a String, decoding and caching a ByteString on first use.
    Object ref = desc_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      desc_ = s;
      return s;
    }
  }
  /**
   * <code>string desc = 5;</code>
   */
  public ByteString
  getDescBytes() {
    // Encodes desc_ to UTF-8 once; its isEmpty decides whether field 5 is written.
    Object ref = desc_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      desc_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int INTERACTION_FIELD_NUMBER = 6;
  private volatile Object interaction_;
  /**
   * <code>string interaction = 6;</code>
   */
  public String getInteraction() {
    // Same String/ByteString swap as the other string getters, applied to interaction_.
    Object ref = interaction_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      interaction_ = s;
      return s;
    }
  }
  /**
   * <code>string interaction = 6;</code>
   */
  public ByteString
  getInteractionBytes() {
    Object ref = interaction_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      interaction_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int URL_FIELD_NUMBER = 7;
  private volatile Object url_;
  /**
   * <code>string url = 7;</code>
   */
  public String getUrl() {
    // Returns url_ as a String, caching the decoded text.
    Object ref = url_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      url_ = s;
      return s;
    }
  }
  /**
   * <code>string url = 7;</code>
   */
  public ByteString
  getUrlBytes() {
    Object ref = url_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      url_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ICON_FIELD_NUMBER = 8;
  private volatile Object icon_;
  /**
   * <code>string icon = 8;</code>
   */
  public String getIcon() {
    // Returns icon_ as a String, caching the decoded text.
    Object ref = icon_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      icon_ = s;
      return s;
    }
  }
  /**
   * <code>string icon = 8;</code>
   */
  public ByteString
  getIconBytes() {
    Object ref = icon_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      icon_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int BANNER1024X500_FIELD_NUMBER = 9;
  private volatile Object banner1024X500_;
  /**
   * <code>string banner1024X500 = 9;</code>
   */
  public String getBanner1024X500() {
    // Returns banner1024X500_ as a String; the field may hold either form depending on which
    // getter ran last.
    Object ref = banner1024X500_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      banner1024X500_ = s;
      return s;
    }
  }
  /**
   * <code>string banner1024X500 = 9;</code>
   */
  public ByteString
  getBanner1024X500Bytes() {
    Object ref = banner1024X500_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      banner1024X500_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int BANNER965X750_FIELD_NUMBER = 10;
  private volatile Object banner965X750_;
  /**
   * <code>string banner965X750 = 10;</code>
   */
  public String getBanner965X750() {
    // Same decoding and caching for banner965X750_.
    Object ref = banner965X750_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      banner965X750_ = s;
      return s;
    }
  }
  /**
   * <code>string banner965X750 = 10;</code>
   */
  public ByteString
  getBanner965X750Bytes() {
    Object ref = banner965X750_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      banner965X750_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int CTA_FIELD_NUMBER = 11;
  private volatile Object cta_;
  /**
   * <code>string cta = 11;</code>
   */
  public String getCta() {
    // Same decoding and caching for cta_.
    Object ref = cta_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      cta_ = s;
      return s;
    }
  }
  /**
   * <code>string cta = 11;</code>
   */
  public ByteString
  getCtaBytes() {
    Object ref = cta_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      cta_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int RATING_FIELD_NUMBER = 12;
  /**
   * A plain double whose default is 0.0. writeTo leaves it out whenever it compares equal to 0D.
   */
  private double rating_;
  /**
   * <code>double rating = 12;</code>
   */
  public double getRating() {
    return rating_;
  }

  public static final int DURATION_FIELD_NUMBER = 13;
  private volatile Object duration_;
  /**
   * <code>string duration = 13;</code>
   */
  public String getDuration() {
    // Same decoding and caching for duration_. The value is text, not a number, and is never
    // parsed here.
    Object ref = duration_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      duration_ = s;
      return s;
    }
  }
  /**
   * <code>string duration = 13;</code>
   */
  public ByteString
  getDurationBytes() {
    Object ref = duration_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      duration_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int AUTHOR_FIELD_NUMBER = 14;
  private volatile Object author_;
  /**
   * <code>string author = 14;</code>
   */
  public String getAuthor() {
    // Same decoding and caching for author_.
    Object ref = author_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      author_ = s;
      return s;
    }
  }
  /**
   * <code>string author = 14;</code>
   */
  public ByteString
  getAuthorBytes() {
    Object ref = author_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      author_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ITSTYLE_FIELD_NUMBER = 15;
  /**
   * Raw enum number for InterStyle, stored as read, like campaignType_.
   */
  private int itStyle_;
  /**
   * <code>.adexchange.InterStyle itStyle = 15;</code>
   */
  public int getItStyleValue() {
    return itStyle_;
  }
  /**
   * <code>.adexchange.InterStyle itStyle = 15;</code>
   */
  public InterStyle getItStyle() {
    // A number without a matching InterStyle constant reads as UNRECOGNIZED; getItStyleValue still
    // returns that number.
    InterStyle result = InterStyle.valueOf(itStyle_);
    return result == null ? InterStyle.UNRECOGNIZED : result;
  }

  public static final int SCREENSHOTS_FIELD_NUMBER = 16;
  /**
   * After parsing or buildPartial this is either an unmodifiable list or the shared empty list, so
   * getScreenshotsList hands it out directly without copying.
   */
  private LazyStringList screenshots_;
  /**
   * <code>repeated string screenshots = 16;</code>
   */
  public ProtocolStringList
  getScreenshotsList() {
    return screenshots_;
  }
  /**
   * <code>repeated string screenshots = 16;</code>
   */
  public int getScreenshotsCount() {
    return screenshots_.size();
  }
  /**
   * <code>repeated string screenshots = 16;</code>
   */
  public String getScreenshots(int index) {
    // Like any List, throws IndexOutOfBoundsException for an index outside 0..count-1. The entry
    // is returned as a String even if it is stored as bytes.
    return screenshots_.get(index);
  }
  /**
   * <code>repeated string screenshots = 16;</code>
   */
  public ByteString
  getScreenshotsBytes(int index) {
    // Returns the entry in byte form. LazyStringList converts between String and ByteString one
    // element at a time.
    return screenshots_.getByteString(index);
  }

  public static final int BANNERVIDEO_FIELD_NUMBER = 17;
  private volatile Object bannerVideo_;
  /**
   * <code>string bannerVideo = 17;</code>
   */
  public String getBannerVideo() {
    // Same decoding and caching for bannerVideo_.
    Object ref = bannerVideo_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
              (ByteString) ref;
      String s = bs.toStringUtf8();
      bannerVideo_ = s;
      return s;
    }
  }
  /**
   * <code>string bannerVideo = 17;</code>
   */
  public ByteString
  getBannerVideoBytes() {
    Object ref = bannerVideo_;
    if (ref instanceof String) {
      ByteString b =
              ByteString.copyFromUtf8(
                      (String) ref);
      bannerVideo_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int FORCECLICK_FIELD_NUMBER = 18;
  private boolean forceClick_;
  /**
   * <code>bool forceClick = 18;</code>
   */
  public boolean getForceClick() {
    return forceClick_;
  }

  public static final int RETURNAPP_FIELD_NUMBER = 19;
  private boolean returnApp_;
  /**
   * <code>bool returnApp = 19;</code>
   */
  public boolean getReturnApp() {
    return returnApp_;
  }

  public static final int FROMNOTIFICATION_FIELD_NUMBER = 20;
  private boolean fromNotification_;
  /**
   * <code>bool fromNotification = 20;</code>
   */
  public boolean getFromNotification() {
    return fromNotification_;
  }

  /**
   * Three-state memo: -1 not yet checked, 1 known to be initialized, 0 known not to be.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // There are no fields to check, so the first call records 1 and every call returns true.
    // Builder.build therefore never throws for this type.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in ascending field-number order and skips each one that equals its default, so
   * the default instance writes only its unknown fields. Strings are written from the stored
   * Object, String or ByteString, without converting a String first.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // The emptiness test calls getIdBytes, which caches the UTF-8 form in id_. writeString then
    // writes those cached bytes.
    if (!getIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 1, id_);
    }
    if (!getCampaignIdBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 2, campaignId_);
    }
    // The enum is skipped only when it equals the number of UNKNOWN_CAMPAIGNTYPE. Any other value,
    // known to the enum or not, is written.
    if (campaignType_ != CampaignType.UNKNOWN_CAMPAIGNTYPE.getNumber()) {
      output.writeEnum(3, campaignType_);
    }
    if (!getTitleBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 4, title_);
    }
    if (!getDescBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 5, desc_);
    }
    if (!getInteractionBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 6, interaction_);
    }
    if (!getUrlBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 7, url_);
    }
    if (!getIconBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 8, icon_);
    }
    if (!getBanner1024X500Bytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 9, banner1024X500_);
    }
    if (!getBanner965X750Bytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 10, banner965X750_);
    }
    if (!getCtaBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 11, cta_);
    }
    // In Java -0.0 == 0D is true, so a negative-zero rating is skipped and reads back as 0.0.
    if (rating_ != 0D) {
      output.writeDouble(12, rating_);
    }
    if (!getDurationBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 13, duration_);
    }
    if (!getAuthorBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 14, author_);
    }
    // Same rule as campaignType: only the UNKNOWN_ITSTYLE number is left out.
    if (itStyle_ != InterStyle.UNKNOWN_ITSTYLE.getNumber()) {
      output.writeEnum(15, itStyle_);
    }
    // Each screenshot is written as its own field-16 entry in list order, even an empty string.
    // getRaw avoids decoding bytes that were never turned into a String.
    for (int i = 0; i < screenshots_.size(); i++) {
      GeneratedMessageV3.writeString(output, 16, screenshots_.getRaw(i));
    }
    if (!getBannerVideoBytes().isEmpty()) {
      GeneratedMessageV3.writeString(output, 17, bannerVideo_);
    }
    // Flags are written only when true, so false and absent are the same on the wire.
    if (forceClick_ != false) {
      output.writeBool(18, forceClick_);
    }
    if (returnApp_ != false) {
      output.writeBool(19, returnApp_);
    }
    if (fromNotification_ != false) {
      output.writeBool(20, fromNotification_);
    }
    // Unknown fields go last, after every known field.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first call. The message never changes, so the total computed
    // below stays valid and later calls reuse it.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Each string costs tag + length varint + UTF-8 bytes. For example, an id of "abc" costs 1 + 1
    // + 3 = 5 bytes.
    if (!getIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(1, id_);
    }
    if (!getCampaignIdBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(2, campaignId_);
    }
    if (campaignType_ != CampaignType.UNKNOWN_CAMPAIGNTYPE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(3, campaignType_);
    }
    if (!getTitleBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(4, title_);
    }
    if (!getDescBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(5, desc_);
    }
    if (!getInteractionBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(6, interaction_);
    }
    if (!getUrlBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(7, url_);
    }
    if (!getIconBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(8, icon_);
    }
    if (!getBanner1024X500Bytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(9, banner1024X500_);
    }
    if (!getBanner965X750Bytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(10, banner965X750_);
    }
    if (!getCtaBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(11, cta_);
    }
    // A double costs 9 bytes: one tag byte (97 fits in one varint byte) plus eight value bytes.
    if (rating_ != 0D) {
      size += CodedOutputStream
        .computeDoubleSize(12, rating_);
    }
    if (!getDurationBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(13, duration_);
    }
    if (!getAuthorBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(14, author_);
    }
    if (itStyle_ != InterStyle.UNKNOWN_ITSTYLE.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(15, itStyle_);
    }
    {
      // Screenshot strings are summed as length-prefixed data without tags, then 2 bytes per entry
      // are added for the tag: field 16 gives tag 130, which needs a two-byte varint. Entries "ab"
      // and "" cost (1+2) + (1+0) + 2*2 = 8 bytes.
      int dataSize = 0;
      for (int i = 0; i < screenshots_.size(); i++) {
        dataSize += computeStringSizeNoTag(screenshots_.getRaw(i));
      }
      size += dataSize;
      size += 2 * getScreenshotsList().size();
    }
    if (!getBannerVideoBytes().isEmpty()) {
      size += GeneratedMessageV3.computeStringSize(17, bannerVideo_);
    }
    // Fields 16 and up have tags of 128 or more, which take two varint bytes, so each true flag
    // here costs 3 bytes.
    if (forceClick_ != false) {
      size += CodedOutputStream
        .computeBoolSize(18, forceClick_);
    }
    if (returnApp_ != false) {
      size += CodedOutputStream
        .computeBoolSize(19, returnApp_);
    }
    if (fromNotification_ != false) {
      size += CodedOutputStream
        .computeBoolSize(20, fromNotification_);
    }
    // Unknown fields add their own encoded size, matching what writeTo appends.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Compares field by field through the getters, so a String in one message and a ByteString with
   * the same text in the other count as equal. Anything that is not an AdItem is handed to the
   * superclass comparison.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof AdItem)) {
      return super.equals(obj);
    }
    AdItem other = (AdItem) obj;

    boolean result = true;
    result = result && getId()
        .equals(other.getId());
    result = result && getCampaignId()
        .equals(other.getCampaignId());
    // Enum fields compare raw numbers, so two different unrecognized numbers are not equal even
    // though both read as UNRECOGNIZED.
    result = result && campaignType_ == other.campaignType_;
    result = result && getTitle()
        .equals(other.getTitle());
    result = result && getDesc()
        .equals(other.getDesc());
    result = result && getInteraction()
        .equals(other.getInteraction());
    result = result && getUrl()
        .equals(other.getUrl());
    result = result && getIcon()
        .equals(other.getIcon());
    result = result && getBanner1024X500()
        .equals(other.getBanner1024X500());
    result = result && getBanner965X750()
        .equals(other.getBanner965X750());
    result = result && getCta()
        .equals(other.getCta());
    // Comparing bit patterns makes NaN equal to NaN and tells 0.0 apart from -0.0. hashCode hashes
    // the same bits, so the two methods agree.
    result = result && (
        Double.doubleToLongBits(getRating())
        == Double.doubleToLongBits(
            other.getRating()));
    result = result && getDuration()
        .equals(other.getDuration());
    result = result && getAuthor()
        .equals(other.getAuthor());
    result = result && itStyle_ == other.itStyle_;
    // List equality is order-sensitive, so the same screenshots in a different order make the
    // messages unequal.
    result = result && getScreenshotsList()
        .equals(other.getScreenshotsList());
    result = result && getBannerVideo()
        .equals(other.getBannerVideo());
    result = result && (getForceClick()
        == other.getForceClick());
    result = result && (getReturnApp()
        == other.getReturnApp());
    result = result && (getFromNotification()
        == other.getFromNotification());
    // Unknown fields take part, so messages that differ only in unrecognized data are not equal.
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  @Override
  public int hashCode() {
    // A memoizedHashCode of 0 means not yet computed, so a hash that happens to be 0 is recomputed
    // on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Mixes in the descriptor first, then for each field its number (times 37) and its value
    // (times 53), and the unknown fields last (times 29). Values are read through the getters, so
    // String and ByteString forms hash alike. Overflow wraps silently, as Java int arithmetic
    // does.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + ID_FIELD_NUMBER;
    hash = (53 * hash) + getId().hashCode();
    hash = (37 * hash) + CAMPAIGNID_FIELD_NUMBER;
    hash = (53 * hash) + getCampaignId().hashCode();
    hash = (37 * hash) + CAMPAIGNTYPE_FIELD_NUMBER;
    hash = (53 * hash) + campaignType_;
    hash = (37 * hash) + TITLE_FIELD_NUMBER;
    hash = (53 * hash) + getTitle().hashCode();
    hash = (37 * hash) + DESC_FIELD_NUMBER;
    hash = (53 * hash) + getDesc().hashCode();
    hash = (37 * hash) + INTERACTION_FIELD_NUMBER;
    hash = (53 * hash) + getInteraction().hashCode();
    hash = (37 * hash) + URL_FIELD_NUMBER;
    hash = (53 * hash) + getUrl().hashCode();
    hash = (37 * hash) + ICON_FIELD_NUMBER;
    hash = (53 * hash) + getIcon().hashCode();
    hash = (37 * hash) + BANNER1024X500_FIELD_NUMBER;
    hash = (53 * hash) + getBanner1024X500().hashCode();
    hash = (37 * hash) + BANNER965X750_FIELD_NUMBER;
    hash = (53 * hash) + getBanner965X750().hashCode();
    hash = (37 * hash) + CTA_FIELD_NUMBER;
    hash = (53 * hash) + getCta().hashCode();
    hash = (37 * hash) + RATING_FIELD_NUMBER;
    // Hashes the same bit pattern that equals compares.
    hash = (53 * hash) + Internal.hashLong(
        Double.doubleToLongBits(getRating()));
    hash = (37 * hash) + DURATION_FIELD_NUMBER;
    hash = (53 * hash) + getDuration().hashCode();
    hash = (37 * hash) + AUTHOR_FIELD_NUMBER;
    hash = (53 * hash) + getAuthor().hashCode();
    hash = (37 * hash) + ITSTYLE_FIELD_NUMBER;
    hash = (53 * hash) + itStyle_;
    // Screenshots are mixed in only when present, so an empty list adds nothing; every other field
    // always adds its number.
    if (getScreenshotsCount() > 0) {
      hash = (37 * hash) + SCREENSHOTS_FIELD_NUMBER;
      hash = (53 * hash) + getScreenshotsList().hashCode();
    }
    hash = (37 * hash) + BANNERVIDEO_FIELD_NUMBER;
    hash = (53 * hash) + getBannerVideo().hashCode();
    hash = (37 * hash) + FORCECLICK_FIELD_NUMBER;
    // Internal.hashBoolean maps each flag to a fixed int for true and another for false.
    hash = (53 * hash) + Internal.hashBoolean(
        getForceClick());
    hash = (37 * hash) + RETURNAPP_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getReturnApp());
    hash = (37 * hash) + FROMNOTIFICATION_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getFromNotification());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Each parseFrom variant delegates to PARSER, which builds the message through the
   * stream-reading constructor. These byte-source overloads report malformed input as
   * InvalidProtocolBufferException.
   */
  public static AdItem parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AdItem parseFrom(
          ByteBuffer data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AdItem parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AdItem parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static AdItem parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static AdItem parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream variants go through parseWithIOException, so a plain I/O failure reaches the caller as
   * IOException instead of being wrapped.
   */
  public static AdItem parseFrom(InputStream input)
          throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static AdItem parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes as one message, so several
   * messages can follow each other in one stream. Returns null if the stream is already at its
   * end.
   */
  public static AdItem parseDelimitedFrom(InputStream input)
          throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static AdItem parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * For an already wrapped CodedInputStream; reads until the end of that stream's current limit.
   */
  public static AdItem parseFrom(
          CodedInputStream input)
          throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static AdItem parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Every builder factory returns a new, separate Builder; the message itself is never changed.
   */
  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // The default instance's toBuilder returns an empty Builder without merging anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(AdItem prototype) {
    // Starts from defaults and merges the prototype, so only its non-default fields, its
    // screenshots and its unknown fields are copied.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so mergeFrom is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * Used by the superclass for nested builders. The parent learns of later changes through
   * onChanged.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.obrario.appkit.model.AdItem}
   */
  public static final class Builder extends
          GeneratedMessageV3.Builder<Builder> implements
          AdItemOrBuilder {
    /**
     * Only bit 0x00008000 is used. It is set while screenshots_ is a list this builder owns and
     * may change, and clear while the list is shared: the empty constant, or a list handed to or
     * taken from a message.
     */
    private int bitField0_;

    public static final Descriptors.Descriptor
    getDescriptor() {
        return Admodel.internal_static_adexchange_AdItem_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return Admodel.internal_static_adexchange_AdItem_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      AdItem.class, Builder.class);
    }

    // Construct using com.obrario.appkit.model.AdItem.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }

    /**
     * Resets every field to the same defaults as the no-argument AdItem constructor; super.clear
     * also drops the unknown fields. Clearing the screenshots bit makes the next add copy the
     * shared empty list instead of writing into it.
     */
    @Override
    public Builder clear() {
      super.clear();
      id_ = "";

      campaignId_ = "";

      campaignType_ = 0;

      title_ = "";

      desc_ = "";

      interaction_ = "";

      url_ = "";

      icon_ = "";

      banner1024X500_ = "";

      banner965X750_ = "";

      cta_ = "";

      rating_ = 0D;

      duration_ = "";

      author_ = "";

      itStyle_ = 0;

      screenshots_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00008000);
      bannerVideo_ = "";

      forceClick_ = false;

      returnApp_ = false;

      fromNotification_ = false;

      return this;
    }

    @Override
    public Descriptors.Descriptor
    getDescriptorForType() {
      return Admodel.internal_static_adexchange_AdItem_descriptor;
    }

    @Override
    public AdItem getDefaultInstanceForType() {
      // Returns the shared default message, whose fields all hold their defaults.
      return AdItem.getDefaultInstance();
    }

    @Override
    public AdItem build() {
      // Same as buildPartial plus the initialization check, which never fails for this type.
      AdItem result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public AdItem buildPartial() {
      // Copies each field reference into a new message, so strings are shared by reference. Both
      // String and ByteString cannot be changed, so later setters on this builder do not affect
      // the result.
      AdItem result = new AdItem(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.id_ = id_;
      result.campaignId_ = campaignId_;
      result.campaignType_ = campaignType_;
      result.title_ = title_;
      result.desc_ = desc_;
      result.interaction_ = interaction_;
      result.url_ = url_;
      result.icon_ = icon_;
      result.banner1024X500_ = banner1024X500_;
      result.banner965X750_ = banner965X750_;
      result.cta_ = cta_;
      result.rating_ = rating_;
      result.duration_ = duration_;
      result.author_ = author_;
      result.itStyle_ = itStyle_;
      // If the builder owns a list that can grow, it is frozen and the bit cleared before being
      // handed over. Builder and message then share one unmodifiable list, and the next builder
      // edit copies it first through ensureScreenshotsIsMutable.
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        screenshots_ = screenshots_.getUnmodifiableView();
        bitField0_ = (bitField0_ & ~0x00008000);
      }
      result.screenshots_ = screenshots_;
      result.bannerVideo_ = bannerVideo_;
      result.forceClick_ = forceClick_;
      result.returnApp_ = returnApp_;
      result.fromNotification_ = fromNotification_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      // The overrides from here to mergeFrom only narrow the return type to Builder for chaining;
      // the reflective work is done in the superclass.
      return (Builder) super.clone();
    }
    @Override
    public Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
      return (Builder) super.setField(field, value);
    }
    @Override
    public Builder clearField(
            Descriptors.FieldDescriptor field) {
      return (Builder) super.clearField(field);
    }
    @Override
    public Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
      return (Builder) super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
      return (Builder) super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A message of this exact type takes the typed merge below. Any other Message goes through
      // the superclass merge, which matches fields by descriptor.
      if (other instanceof AdItem) {
        return mergeFrom((AdItem) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merges with proto3 rules. Each singular field of other replaces this builder's value only
     * when it is non-empty, nonzero or true, so an empty string or false in other never clears a
     * value here. Screenshots are appended and unknown fields merged. Example: builder title "A",
     * other title "" and desc "B" gives title "A" and desc "B".
     */
    public Builder mergeFrom(AdItem other) {
      // Merging the default instance would change nothing, so the method returns at once.
      if (other == AdItem.getDefaultInstance()) return this;
      if (!other.getId().isEmpty()) {
        // Copies the stored Object, String or ByteString, without converting it. onChanged then
        // notifies a parent builder, if any.
        id_ = other.id_;
        onChanged();
      }
      if (!other.getCampaignId().isEmpty()) {
        campaignId_ = other.campaignId_;
        onChanged();
      }
      // Compared with 0, the default that clear and the constructors set; any other number, known
      // to the enum or not, is copied.
      if (other.campaignType_ != 0) {
        setCampaignTypeValue(other.getCampaignTypeValue());
      }
      if (!other.getTitle().isEmpty()) {
        title_ = other.title_;
        onChanged();
      }
      if (!other.getDesc().isEmpty()) {
        desc_ = other.desc_;
        onChanged();
      }
      if (!other.getInteraction().isEmpty()) {
        interaction_ = other.interaction_;
        onChanged();
      }
      if (!other.getUrl().isEmpty()) {
        url_ = other.url_;
        onChanged();
      }
      if (!other.getIcon().isEmpty()) {
        icon_ = other.icon_;
        onChanged();
      }
      if (!other.getBanner1024X500().isEmpty()) {
        banner1024X500_ = other.banner1024X500_;
        onChanged();
      }
      if (!other.getBanner965X750().isEmpty()) {
        banner965X750_ = other.banner965X750_;
        onChanged();
      }
      if (!other.getCta().isEmpty()) {
        cta_ = other.cta_;
        onChanged();
      }
      // -0.0 != 0D is false, so a negative-zero rating in other is not merged, while NaN is
      // merged.
      if (other.getRating() != 0D) {
        setRating(other.getRating());
      }
      if (!other.getDuration().isEmpty()) {
        duration_ = other.duration_;
        onChanged();
      }
      if (!other.getAuthor().isEmpty()) {
        author_ = other.author_;
        onChanged();
      }
      if (other.itStyle_ != 0) {
        setItStyleValue(other.getItStyleValue());
      }
      // When this builder's list is empty it simply takes other's list, which cannot be changed,
      // and clears the bit so a later add copies it. Otherwise it copies its own list if that list
      // is shared and appends all of other's entries after its own.
      if (!other.screenshots_.isEmpty()) {
        if (screenshots_.isEmpty()) {
          screenshots_ = other.screenshots_;
          bitField0_ = (bitField0_ & ~0x00008000);
        } else {
          ensureScreenshotsIsMutable();
          screenshots_.addAll(other.screenshots_);
        }
        onChanged();
      }
      if (!other.getBannerVideo().isEmpty()) {
        bannerVideo_ = other.bannerVideo_;
        onChanged();
      }
      if (other.getForceClick() != false) {
        setForceClick(other.getForceClick());
      }
      if (other.getReturnApp() != false) {
        setReturnApp(other.getReturnApp());
      }
      if (other.getFromNotification() != false) {
        setFromNotification(other.getFromNotification());
      }
      // Unknown fields are merged, not replaced, so both sides' unrecognized data is kept.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // Always true, so build() performs no field check.
      return true;
    }

    @Override
    public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      // Parses a whole message first and then merges it, so an empty or default value in the
      // stream does not clear a value already set here.
      AdItem parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the fields read before the failure are kept: the partial message is
        // taken from the exception and merged in the finally block before the error propagates.
        parsedMessage = (AdItem) e.getUnfinishedMessage();
        // unwrapIOException rethrows a wrapped plain IOException as itself; otherwise the parse
        // exception is rethrown unchanged.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * Starts as the empty String and, like the message field, may later hold a String or a
     * ByteString.
     */
    private Object id_ = "";
    /**
     * <code>string id = 1;</code>
     */
    public String getId() {
      // Decodes and caches in the same way as the message. Bytes stored by setIdBytes are decoded
      // here on the first read.
      Object ref = id_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        id_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string id = 1;</code>
     */
    public ByteString
    getIdBytes() {
      // Encodes once and keeps the ByteString, so buildPartial may pass either form on to the
      // message.
      Object ref = id_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        id_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder setId(
            String value) {
      // Null is rejected; clearId returns the field to its empty default.
      if (value == null) {
    throw new NullPointerException();
  }

      id_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder clearId() {

      // Takes the default from the default instance, which holds the empty string.
      id_ = getDefaultInstance().getId();
      onChanged();
      return this;
    }
    /**
     * <code>string id = 1;</code>
     */
    public Builder setIdBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // Rejects bytes that are not valid UTF-8 with an exception before storing them, so getId can
      // decode whatever is stored.
      checkByteStringIsUtf8(value);

      id_ = value;
      onChanged();
      return this;
    }

    private Object campaignId_ = "";
    /**
     * <code>string campaignId = 2;</code>
     */
    public String getCampaignId() {
      Object ref = campaignId_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        campaignId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string campaignId = 2;</code>
     */
    public ByteString
    getCampaignIdBytes() {
      Object ref = campaignId_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        campaignId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string campaignId = 2;</code>
     */
    public Builder setCampaignId(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given; an empty string is the same as unset and is not written.
      campaignId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string campaignId = 2;</code>
     */
    public Builder clearCampaignId() {

      // Resets campaignId to the default instance's value, the empty string.
      campaignId_ = getDefaultInstance().getCampaignId();
      onChanged();
      return this;
    }
    /**
     * <code>string campaignId = 2;</code>
     */
    public Builder setCampaignIdBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // Same UTF-8 check as setIdBytes.
      checkByteStringIsUtf8(value);

      campaignId_ = value;
      onChanged();
      return this;
    }

    private int campaignType_ = 0;
    /**
     * <code>.adexchange.CampaignType campaignType = 3;</code>
     */
    public int getCampaignTypeValue() {
      return campaignType_;
    }
    /**
     * <code>.adexchange.CampaignType campaignType = 3;</code>
     */
    public Builder setCampaignTypeValue(int value) {
      // Accepts any int, including numbers CampaignType has no constant for; getCampaignType then
      // returns UNRECOGNIZED.
      campaignType_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.adexchange.CampaignType campaignType = 3;</code>
     */
    public CampaignType getCampaignType() {
      CampaignType result = CampaignType.valueOf(campaignType_);
      return result == null ? CampaignType.UNRECOGNIZED : result;
    }
    /**
     * <code>.adexchange.CampaignType campaignType = 3;</code>
     */
    public Builder setCampaignType(CampaignType value) {
      if (value == null) {
        throw new NullPointerException();
      }

      // Stores only the enum's number, which is all the builder and the message keep.
      campaignType_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.adexchange.CampaignType campaignType = 3;</code>
     */
    public Builder clearCampaignType() {

      // Resets to number 0, the same default the constructors use.
      campaignType_ = 0;
      onChanged();
      return this;
    }

    private Object title_ = "";
    /**
     * <code>string title = 4;</code>
     */
    public String getTitle() {
      Object ref = title_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        title_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string title = 4;</code>
     */
    public ByteString
    getTitleBytes() {
      Object ref = title_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string title = 4;</code>
     */
    public Builder setTitle(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Null is rejected; "" is allowed and behaves as unset on the wire.
      title_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string title = 4;</code>
     */
    public Builder clearTitle() {

      title_ = getDefaultInstance().getTitle();
      onChanged();
      return this;
    }
    /**
     * <code>string title = 4;</code>
     */
    public Builder setTitleBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // Same UTF-8 check before the bytes are kept as title_.
      checkByteStringIsUtf8(value);

      title_ = value;
      onChanged();
      return this;
    }

    private Object desc_ = "";
    /**
     * <code>string desc = 5;</code>
     */
    public String getDesc() {
      Object ref = desc_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        desc_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string desc = 5;</code>
     */
    public ByteString
    getDescBytes() {
      Object ref = desc_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        desc_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string desc = 5;</code>
     */
    public Builder setDesc(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given and passed on by reference in buildPartial.
      desc_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string desc = 5;</code>
     */
    public Builder clearDesc() {

      desc_ = getDefaultInstance().getDesc();
      onChanged();
      return this;
    }
    /**
     * <code>string desc = 5;</code>
     */
    public Builder setDescBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // UTF-8 is checked here so the message never has to reject these bytes later.
      checkByteStringIsUtf8(value);

      desc_ = value;
      onChanged();
      return this;
    }

    private Object interaction_ = "";
    /**
     * <code>string interaction = 6;</code>
     */
    public String getInteraction() {
      Object ref = interaction_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        interaction_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string interaction = 6;</code>
     */
    public ByteString
    getInteractionBytes() {
      Object ref = interaction_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        interaction_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string interaction = 6;</code>
     */
    public Builder setInteraction(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given; an empty value is not written and is not merged over another value.
      interaction_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string interaction = 6;</code>
     */
    public Builder clearInteraction() {

      interaction_ = getDefaultInstance().getInteraction();
      onChanged();
      return this;
    }
    /**
     * <code>string interaction = 6;</code>
     */
    public Builder setInteractionBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      interaction_ = value;
      onChanged();
      return this;
    }

    private Object url_ = "";
    /**
     * <code>string url = 7;</code>
     */
    public String getUrl() {
      Object ref = url_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        url_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string url = 7;</code>
     */
    public ByteString
    getUrlBytes() {
      Object ref = url_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        url_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string url = 7;</code>
     */
    public Builder setUrl(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given; the text is not checked for any format.
      url_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string url = 7;</code>
     */
    public Builder clearUrl() {

      url_ = getDefaultInstance().getUrl();
      onChanged();
      return this;
    }
    /**
     * <code>string url = 7;</code>
     */
    public Builder setUrlBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      url_ = value;
      onChanged();
      return this;
    }

    private Object icon_ = "";
    /**
     * <code>string icon = 8;</code>
     */
    public String getIcon() {
      Object ref = icon_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        icon_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string icon = 8;</code>
     */
    public ByteString
    getIconBytes() {
      Object ref = icon_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        icon_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string icon = 8;</code>
     */
    public Builder setIcon(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given; like the other strings, null is rejected above.
      icon_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string icon = 8;</code>
     */
    public Builder clearIcon() {

      icon_ = getDefaultInstance().getIcon();
      onChanged();
      return this;
    }
    /**
     * <code>string icon = 8;</code>
     */
    public Builder setIconBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      icon_ = value;
      onChanged();
      return this;
    }

    private Object banner1024X500_ = "";
    /**
     * <code>string banner1024X500 = 9;</code>
     */
    public String getBanner1024X500() {
      Object ref = banner1024X500_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        banner1024X500_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string banner1024X500 = 9;</code>
     */
    public ByteString
    getBanner1024X500Bytes() {
      Object ref = banner1024X500_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        banner1024X500_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string banner1024X500 = 9;</code>
     */
    public Builder setBanner1024X500(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given.
      banner1024X500_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string banner1024X500 = 9;</code>
     */
    public Builder clearBanner1024X500() {

      banner1024X500_ = getDefaultInstance().getBanner1024X500();
      onChanged();
      return this;
    }
    /**
     * <code>string banner1024X500 = 9;</code>
     */
    public Builder setBanner1024X500Bytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      banner1024X500_ = value;
      onChanged();
      return this;
    }

    private Object banner965X750_ = "";
    /**
     * <code>string banner965X750 = 10;</code>
     */
    public String getBanner965X750() {
      Object ref = banner965X750_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        banner965X750_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string banner965X750 = 10;</code>
     */
    public ByteString
    getBanner965X750Bytes() {
      Object ref = banner965X750_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        banner965X750_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string banner965X750 = 10;</code>
     */
    public Builder setBanner965X750(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given.
      banner965X750_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string banner965X750 = 10;</code>
     */
    public Builder clearBanner965X750() {

      banner965X750_ = getDefaultInstance().getBanner965X750();
      onChanged();
      return this;
    }
    /**
     * <code>string banner965X750 = 10;</code>
     */
    public Builder setBanner965X750Bytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      banner965X750_ = value;
      onChanged();
      return this;
    }

    private Object cta_ = "";
    /**
     * <code>string cta = 11;</code>
     */
    public String getCta() {
      Object ref = cta_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        cta_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string cta = 11;</code>
     */
    public ByteString
    getCtaBytes() {
      Object ref = cta_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        cta_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string cta = 11;</code>
     */
    public Builder setCta(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given.
      cta_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string cta = 11;</code>
     */
    public Builder clearCta() {

      cta_ = getDefaultInstance().getCta();
      onChanged();
      return this;
    }
    /**
     * <code>string cta = 11;</code>
     */
    public Builder setCtaBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      cta_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts at 0.0, the Java default for a double field.
     */
    private double rating_ ;
    /**
     * <code>double rating = 12;</code>
     */
    public double getRating() {
      return rating_;
    }
    /**
     * <code>double rating = 12;</code>
     */
    public Builder setRating(double value) {

      // Any double is accepted, NaN included; writeTo leaves out both 0.0 and -0.0.
      rating_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>double rating = 12;</code>
     */
    public Builder clearRating() {

      // Resets to 0.0, which is then left out of the encoding.
      rating_ = 0D;
      onChanged();
      return this;
    }

    private Object duration_ = "";
    /**
     * <code>string duration = 13;</code>
     */
    public String getDuration() {
      Object ref = duration_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        duration_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string duration = 13;</code>
     */
    public ByteString
    getDurationBytes() {
      Object ref = duration_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        duration_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string duration = 13;</code>
     */
    public Builder setDuration(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as text; no numeric check is made.
      duration_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string duration = 13;</code>
     */
    public Builder clearDuration() {

      duration_ = getDefaultInstance().getDuration();
      onChanged();
      return this;
    }
    /**
     * <code>string duration = 13;</code>
     */
    public Builder setDurationBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      duration_ = value;
      onChanged();
      return this;
    }

    private Object author_ = "";
    /**
     * <code>string author = 14;</code>
     */
    public String getAuthor() {
      Object ref = author_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        author_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string author = 14;</code>
     */
    public ByteString
    getAuthorBytes() {
      Object ref = author_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        author_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string author = 14;</code>
     */
    public Builder setAuthor(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given.
      author_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string author = 14;</code>
     */
    public Builder clearAuthor() {

      author_ = getDefaultInstance().getAuthor();
      onChanged();
      return this;
    }
    /**
     * <code>string author = 14;</code>
     */
    public Builder setAuthorBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      author_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts at number 0, matching the message default.
     */
    private int itStyle_ = 0;
    /**
     * <code>.adexchange.InterStyle itStyle = 15;</code>
     */
    public int getItStyleValue() {
      return itStyle_;
    }
    /**
     * <code>.adexchange.InterStyle itStyle = 15;</code>
     */
    public Builder setItStyleValue(int value) {
      // Accepts any int without checking it against InterStyle.
      itStyle_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.adexchange.InterStyle itStyle = 15;</code>
     */
    public InterStyle getItStyle() {
      InterStyle result = InterStyle.valueOf(itStyle_);
      return result == null ? InterStyle.UNRECOGNIZED : result;
    }
    /**
     * <code>.adexchange.InterStyle itStyle = 15;</code>
     */
    public Builder setItStyle(InterStyle value) {
      if (value == null) {
        throw new NullPointerException();
      }

      // Stores the enum's number only.
      itStyle_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.adexchange.InterStyle itStyle = 15;</code>
     */
    public Builder clearItStyle() {

      // Resets to number 0.
      itStyle_ = 0;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared empty list; ensureScreenshotsIsMutable swaps in a private copy before
     * the first edit.
     */
    private LazyStringList screenshots_ = LazyStringArrayList.EMPTY;
    private void ensureScreenshotsIsMutable() {
      // Copy-on-write: while the bit is clear the list may be shared with a message or be the
      // empty constant, so it is copied into a new LazyStringArrayList and the bit set. Later
      // edits then change that copy directly.
      if (!((bitField0_ & 0x00008000) == 0x00008000)) {
        screenshots_ = new LazyStringArrayList(screenshots_);
        bitField0_ |= 0x00008000;
       }
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public ProtocolStringList
    getScreenshotsList() {
      // Returns a read-only view, so callers cannot change the builder's list through the returned
      // object.
      return screenshots_.getUnmodifiableView();
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public int getScreenshotsCount() {
      return screenshots_.size();
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public String getScreenshots(
            int index) {
      return screenshots_.get(index);
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public ByteString
    getScreenshotsBytes(int index) {
      return screenshots_.getByteString(index);
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public Builder setScreenshots(
            int index, String value) {
      if (value == null) {
    throw new NullPointerException();
  }
      ensureScreenshotsIsMutable();
      // Replaces an existing entry and throws IndexOutOfBoundsException when index is not below
      // the count; it never grows the list.
      screenshots_.set(index, value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public Builder addScreenshots(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }
      ensureScreenshotsIsMutable();
      // Appends at the end; duplicates are kept and written as separate entries.
      screenshots_.add(value);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public Builder addAllScreenshots(
            Iterable<String> values) {
      // Copies the list first if needed, then appends each value of the iterable in order.
      ensureScreenshotsIsMutable();
      AbstractMessageLite.Builder.addAll(
                values, screenshots_);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public Builder clearScreenshots() {
      // Points back to the shared empty list and clears the bit, so the next add allocates a fresh
      // list instead of writing into the constant.
      screenshots_ = LazyStringArrayList.EMPTY;
      bitField0_ = (bitField0_ & ~0x00008000);
      onChanged();
      return this;
    }
    /**
     * <code>repeated string screenshots = 16;</code>
     */
    public Builder addScreenshotsBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // Checked for valid UTF-8 before being stored as bytes in the list.
      checkByteStringIsUtf8(value);
      ensureScreenshotsIsMutable();
      screenshots_.add(value);
      onChanged();
      return this;
    }

    private Object bannerVideo_ = "";
    /**
     * <code>string bannerVideo = 17;</code>
     */
    public String getBannerVideo() {
      Object ref = bannerVideo_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        bannerVideo_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string bannerVideo = 17;</code>
     */
    public ByteString
    getBannerVideoBytes() {
      Object ref = bannerVideo_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
                (String) ref);
        bannerVideo_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string bannerVideo = 17;</code>
     */
    public Builder setBannerVideo(
            String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      // Stored as given.
      bannerVideo_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string bannerVideo = 17;</code>
     */
    public Builder clearBannerVideo() {

      bannerVideo_ = getDefaultInstance().getBannerVideo();
      onChanged();
      return this;
    }
    /**
     * <code>string bannerVideo = 17;</code>
     */
    public Builder setBannerVideoBytes(
            ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);

      bannerVideo_ = value;
      onChanged();
      return this;
    }

    private boolean forceClick_ ;
    /**
     * <code>bool forceClick = 18;</code>
     */
    public boolean getForceClick() {
      return forceClick_;
    }
    /**
     * <code>bool forceClick = 18;</code>
     */
    public Builder setForceClick(boolean value) {

      // false is the default, so setting false makes writeTo leave the field out.
      forceClick_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool forceClick = 18;</code>
     */
    public Builder clearForceClick() {

      forceClick_ = false;
      onChanged();
      return this;
    }

    private boolean returnApp_ ;
    /**
     * <code>bool returnApp = 19;</code>
     */
    public boolean getReturnApp() {
      return returnApp_;
    }
    /**
     * <code>bool returnApp = 19;</code>
     */
    public Builder setReturnApp(boolean value) {

      // Same rule as forceClick: only true reaches the wire.
      returnApp_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool returnApp = 19;</code>
     */
    public Builder clearReturnApp() {

      returnApp_ = false;
      onChanged();
      return this;
    }

    private boolean fromNotification_ ;
    /**
     * <code>bool fromNotification = 20;</code>
     */
    public boolean getFromNotification() {
      return fromNotification_;
    }
    /**
     * <code>bool fromNotification = 20;</code>
     */
    public Builder setFromNotification(boolean value) {

      // Same rule as forceClick: only true reaches the wire.
      fromNotification_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool fromNotification = 20;</code>
     */
    public Builder clearFromNotification() {

      fromNotification_ = false;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
      // Replaces the builder's unknown fields completely; mergeUnknownFields below adds to them
      // instead.
      return super.setUnknownFieldsProto3(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
      // Used by mergeFrom(AdItem) so unknown data from both sides is kept.
      return super.mergeUnknownFields(unknownFields);
    }

}

  /**
   * Created once in the static block with the no-argument constructor. newBuilder and
   * clear-to-default calls read from it, and mergeFrom and toBuilder check identity against it to
   * skip work.
   */
  private static final AdItem DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new AdItem();
  }

  public static AdItem getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public AdItem getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<AdItem>
          PARSER = new AbstractParser<AdItem>() {
    @Override
    public AdItem parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Each call builds a new message with the stream-reading constructor; errors carry the
        // partly read message.
        return new AdItem(input, extensionRegistry);
    }
  };

  public static Parser<AdItem> parser() {
    // Gives callers the shared parser without going through an instance.
    return PARSER;
  }

  /**
   * Returns the same parser as parser(), for code holding only an instance.
   */
  @Override
  public Parser<AdItem> getParserForType() {
    return PARSER;
  }

}
