package com.obrario.appkit.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read-only view shared by the AdItem message and its builder, so callers can read fields from
 * either one without building first. The field numbers in the tags are the wire identity:
 * renumbering or reusing one breaks decoding of data written under the old number. No has-methods
 * are offered, so an unset string reads as the empty string, rating as 0.0 and the booleans as
 * false; absence cannot be told apart from those values. For campaignType and itStyle, the Value
 * getter returns the raw wire number even when the enum has no constant for it, which the enum
 * getter cannot name. Read the number when values must pass through unchanged. Each Bytes getter
 * gives the UTF-8 encoding of the matching string. getScreenshots and getScreenshotsBytes accept
 * indices from 0 to getScreenshotsCount() minus one.
 */
public interface AdItemOrBuilder extends
    // @@protoc_insertion_point(interface_extends:adexchange.AdItem)
    MessageOrBuilder {

  /**
   * <code>string id = 1;</code>
   * @return The id.
   */
  String getId();
  /**
   * <code>string id = 1;</code>
   * @return The bytes for id.
   */
  ByteString
      getIdBytes();

  /**
   * <code>string campaignId = 2;</code>
   * @return The campaignId.
   */
  String getCampaignId();
  /**
   * <code>string campaignId = 2;</code>
   * @return The bytes for campaignId.
   */
  ByteString
      getCampaignIdBytes();

  /**
   * <code>.adexchange.CampaignType campaignType = 3;</code>
   * @return The enum numeric value on the wire for campaignType.
   */
  int getCampaignTypeValue();
  /**
   * <code>.adexchange.CampaignType campaignType = 3;</code>
   * @return The campaignType.
   */
  CampaignType getCampaignType();

  /**
   * <code>string title = 4;</code>
   * @return The title.
   */
  String getTitle();
  /**
   * <code>string title = 4;</code>
   * @return The bytes for title.
   */
  ByteString
      getTitleBytes();

  /**
   * <code>string desc = 5;</code>
   * @return The desc.
   */
  String getDesc();
  /**
   * <code>string desc = 5;</code>
   * @return The bytes for desc.
   */
  ByteString
      getDescBytes();

  /**
   * <code>string interaction = 6;</code>
   * @return The interaction.
   */
  String getInteraction();
  /**
   * <code>string interaction = 6;</code>
   * @return The bytes for interaction.
   */
  ByteString
      getInteractionBytes();

  /**
   * <code>string url = 7;</code>
   * @return The url.
   */
  String getUrl();
  /**
   * <code>string url = 7;</code>
   * @return The bytes for url.
   */
  ByteString
      getUrlBytes();

  /**
   * <code>string icon = 8;</code>
   * @return The icon.
   */
  String getIcon();
  /**
   * <code>string icon = 8;</code>
   * @return The bytes for icon.
   */
  ByteString
      getIconBytes();

  /**
   * <code>string banner1024x500 = 9;</code>
   * @return The banner1024x500.
   */
  String getBanner1024X500();
  /**
   * <code>string banner1024x500 = 9;</code>
   * @return The bytes for banner1024x500.
   */
  ByteString
      getBanner1024X500Bytes();

  /**
   * <code>string banner965x750 = 10;</code>
   * @return The banner965x750.
   */
  String getBanner965X750();
  /**
   * <code>string banner965x750 = 10;</code>
   * @return The bytes for banner965x750.
   */
  ByteString
      getBanner965X750Bytes();

  /**
   * <code>string cta = 11;</code>
   * @return The cta.
   */
  String getCta();
  /**
   * <code>string cta = 11;</code>
   * @return The bytes for cta.
   */
  ByteString
      getCtaBytes();

  /**
   * <code>double rating = 12;</code>
   * @return The rating.
   */
  double getRating();

  /**
   * <code>string duration = 13;</code>
   * @return The duration.
   */
  String getDuration();
  /**
   * <code>string duration = 13;</code>
   * @return The bytes for duration.
   */
  ByteString
      getDurationBytes();

  /**
   * <code>string author = 14;</code>
   * @return The author.
   */
  String getAuthor();
  /**
   * <code>string author = 14;</code>
   * @return The bytes for author.
   */
  ByteString
      getAuthorBytes();

  /**
   * <code>.adexchange.InterStyle itStyle = 15;</code>
   * @return The enum numeric value on the wire for itStyle.
   */
  int getItStyleValue();
  /**
   * <code>.adexchange.InterStyle itStyle = 15;</code>
   * @return The itStyle.
   */
  InterStyle getItStyle();

  /**
   * <code>repeated string screenshots = 16;</code>
   * @return A list containing the screenshots.
   */
  List<String>
      getScreenshotsList();
  /**
   * <code>repeated string screenshots = 16;</code>
   * @return The count of screenshots.
   */
  int getScreenshotsCount();
  /**
   * <code>repeated string screenshots = 16;</code>
   * @param index The index of the element to return.
   * @return The screenshots at the given index.
   */
  String getScreenshots(int index);
  /**
   * <code>repeated string screenshots = 16;</code>
   * @param index The index of the value to return.
   * @return The bytes of the screenshots at the given index.
   */
  ByteString
      getScreenshotsBytes(int index);

  /**
   * <code>string bannerVideo = 17;</code>
   * @return The bannerVideo.
   */
  String getBannerVideo();
  /**
   * <code>string bannerVideo = 17;</code>
   * @return The bytes for bannerVideo.
   */
  ByteString
      getBannerVideoBytes();

  /**
   * <code>bool forceClick = 18;</code>
   * @return The forceClick.
   */
  boolean getForceClick();

  /**
   * <code>bool returnApp = 19;</code>
   * @return The returnApp.
   */
  boolean getReturnApp();

  /**
   * <code>bool fromNotification = 20;</code>
   * @return The fromNotification.
   */
  boolean getFromNotification();
}
