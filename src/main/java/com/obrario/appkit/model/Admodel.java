/*
 * Builds the protobuf schema metadata for the adexchange messages once, when the class is
 * initialized, and exposes it through getDescriptor. The static block turns the serialized
 * descriptor data into a file descriptor; the assigner callback stores the result in the private
 * field. Each message descriptor is then taken by position and paired with a reflection accessor
 * table that links field names to the generated getters and setters. Both extension registration
 * methods leave the registry unchanged.
 */
package com.obrario.appkit.model;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class Admodel {
  /**
   * Private constructor, so the class serves only as a holder of static schema state.
   */
  private Admodel() {
  }
  /**
   * The body is empty, so the given registry gets no entries.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * ExtensionRegistry extends ExtensionRegistryLite, so the cast sends this overload to the lite
   * version.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Descriptor of the first message type, filled in by the static block.
   */
  static final Descriptors.Descriptor
    internal_static_adexchange_AdItem_descriptor;
  /**
   * Reflection table that maps each field name to its generated accessors, for example
   * "Banner1024X500" to getBanner1024X500 in AdItemOrBuilder.
   */
  static final
      GeneratedMessageV3.FieldAccessorTable internal_static_adexchange_AdItem_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_adexchange_MarketDataItem_descriptor;
  static final
      GeneratedMessageV3.FieldAccessorTable internal_static_adexchange_MarketDataItem_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_adexchange_AppWallResp_descriptor;
  static final
      GeneratedMessageV3.FieldAccessorTable internal_static_adexchange_AppWallResp_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_adexchange_OfferWallResp_descriptor;
  static final
      GeneratedMessageV3.FieldAccessorTable internal_static_adexchange_OfferWallResp_fieldAccessorTable;

  /**
   * The field is set during class initialization, so any caller outside that sequence gets a
   * non-null descriptor.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * This field is not final because it is assigned inside the anonymous assigner's method, and a
   * static final field cannot be assigned there.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, split into concatenated literals; each escaped character carries
    // one byte of the encoding.
    String[] descriptorData = {
      "\n\radmodel.proto\022\nadexchange\"\247\003\n\006AdItem\022\n" +
      "\n\002id\030\001 \001(\t\022\022\n\ncampaignId\030\002 \001(\t\022.\n\014campa" +
      "ignType\030\003 \001(\0162\030.adexchange.CampaignType\022" +
      "\r\n\005title\030\004 \001(\t\022\014\n\004desc\030\005 \001(\t\022\023\n\013interact" +
      "ion\030\006 \001(\t\022\013\n\003url\030\007 \001(\t\022\014\n\004icon\030\010 \001(\t\022\026\n\016" +
      "banner1024x500\030\t \001(\t\022\025\n\rbanner965x750\030\n " +
      "\001(\t\022\013\n\003cta\030\013 \001(\t\022\016\n\006rating\030\014 \001(\001\022\020\n\010durat" +
      "ion\030\r \001(\t\022\016\n\006author\030\016 \001(\t\022\'\n\007itStyle\030\017 \001" +
      "(\0162\026.adexchange.InterStyle\022\023\n\013screenshot" +
      "s\030\020 \003(\t\022\023\n\013bannerVideo\030\021 \001(\t\022\022\n\nforceCli" +
      "ck\030\022 \001(\010\022\021\n\treturnApp\030\023 \001(\010\022\030\n\020fromNotif" +
      "ication\030\024 \001(\010\"\220\001\n\016MarketDataItem\022*\n\nbloc" +
      "kStyle\030\001 \001(\0162\026.adexchange.BlockStyle\022\r\n\005" +
      "title\030\002 \001(\t\022 \n\004item\030\003 \001(\0132\022.adexchange.A" +
      "dItem\022!\n\005items\030\004 \003(\0132\022.adexchange.AdItem" +
      "\"\205\001\n\013AppWallResp\022\020\n\010totalTab\030\001 \001(\005\022\023\n\013li" +
      "stTabName\030\002 \003(\t\022\016\n\006tabNum\030\003 \001(\005\022\025\n\rselec" +
      "tTabname\030\004 \001(\t\022(\n\004data\030\005 \003(\0132\032.adexchang" +
      "e.MarketDataItem\"M\n\rOfferWallResp\022\022\n\ntot" +
      "alBlock\030\001 \001(\005\022(\n\004data\030\002 \003(\0132\032.adexchange" +
      ".MarketDataItem*Z\n\014CampaignType\022\030\n\024UNKNOW" +
      "N_CAMPAIGNTYPE\020\000\022\007\n\003APP\020\001\022\010\n\004GAME\020\002\022\t\n\005V" +
      "IDEO\020\003\022\022\n\016THIRD_PARTY_AD\020\004*X\n\006AdType\022\022\n\016" +
      "UNKNOWN_ADTYPE\020\000\022\020\n\014INTERSTITIAL\020\001\022\n\n\006NAT" +
      "IVE\020\002\022\014\n\010APP_WALL\020\003\022\016\n\nOFFER_WALL\020\004*h\n\nBl" +
      "ockStyle\022\021\n\rUNKNOWN_BLOCK\020\000\022\014\n\010BANNER_1\020\001" +
      "\022\014\n\010BANNER_2\020\002\022\r\n\tHORI_LIST\020\003\022\016\n\nVERTI_LI" +
      "ST\020\004\022\014\n\010BANNER_3\020\005*a\n\nInterStyle\022\023\n\017UNKNO" +
      "WN_ITSTYLE\020\000\022\016\n\nIT_STYLE_1\020\001\022\016\n\nIT_STYLE_2" +
      "\020\002\022\016\n\nIT_STYLE_3\020\003\022\016\n\nIT_STYLE_4\020\004B\031\n\025com" +
      ".smax.appkit.modelP\001b\006proto3"
    };
    // The protobuf runtime calls this back with the built root descriptor, which is what makes
    // getDescriptor usable.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            // Returning null tells the runtime that no extension registry needs to be applied to
            // the descriptor.
            return null;
          }
        };
    // The empty array means the schema depends on no other descriptor files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Index 0 relies on the order in which the serialized data declares its messages; a reordered
    // schema would pair the wrong descriptor and table.
    internal_static_adexchange_AdItem_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The 20 names must follow the descriptor's field order, from Id for field 1 to
    // FromNotification for field 20, matching the getters in AdItemOrBuilder.
    internal_static_adexchange_AdItem_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_adexchange_AdItem_descriptor,
        new String[] { "Id", "CampaignId", "CampaignType", "Title", "Desc", "Interaction", "Url", "Icon", "Banner1024X500", "Banner965X750", "Cta", "Rating", "Duration", "Author", "ItStyle", "Screenshots", "BannerVideo", "ForceClick", "ReturnApp", "FromNotification", });
    // Position 1 is the second declared message, whose table lists 4 fields.
    internal_static_adexchange_MarketDataItem_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_adexchange_MarketDataItem_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_adexchange_MarketDataItem_descriptor,
        new String[] { "BlockStyle", "Title", "Item", "Items", });
    // Position 2, with 5 field names in declaration order.
    internal_static_adexchange_AppWallResp_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_adexchange_AppWallResp_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_adexchange_AppWallResp_descriptor,
        new String[] { "TotalTab", "ListTabName", "TabNum", "SelectTabname", "Data", });
    // Position 3, the last message, whose table lists 2 fields.
    internal_static_adexchange_OfferWallResp_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_adexchange_OfferWallResp_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_adexchange_OfferWallResp_descriptor,
        new String[] { "TotalBlock", "Data", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
