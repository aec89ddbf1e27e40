/*
 * Defines an application settings tree that Android can pass between components as a Parcel.
 * AppConfig holds seven nested section objects, plus a request interval and a domain string. Each
 * class writes its fields in a fixed order in writeToParcel and reads them back in that same order
 * in a Parcel constructor. The outer writeToParcel nests each section with writeParcelable, and
 * the outer Parcel constructor restores each one using that section class's loader. Equality and
 * hashing go field by field at every level, so two AppConfig objects are equal only when every
 * section matches.
 */
package config;

import android.os.Parcel;
import android.os.Parcelable;

import app.tips.TipCard;
import parcel.IndexedCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;
import java.util.Objects;

/**
 * Root of the settings tree. A new AppConfig has every section null, requestInterval 0 and domain
 * null. The SHOW_ constants use bit 0 and bit 4, so SHOW_ONLY_EN | SHOW_ONLY_CN is 0x11. SHOW_ALL
 * repeats that pair at shifts 8, 16 and 24, giving 0x11111111 (286331153): both bits set in each
 * of the four bytes. SHOW_NO is 0, so ANDing any value with it gives 0.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class AppConfig implements Parcelable {

    /**
     * 展示对象
     */

    /**
     * 关闭广告
     */
    public static final int SHOW_NO = 0;
    /**
     * 只显示联盟广告
     */
    public static final int SHOW_ONLY_EN = 1;
    /**
     * 只显示中文广告
     */
    public static final int SHOW_ONLY_CN = 1 << 4;
    /**
     * 显示全部
     */
    public static final int SHOW_ALL = SHOW_ONLY_EN | SHOW_ONLY_CN
            | (SHOW_ONLY_EN << 8)
            | (SHOW_ONLY_CN << 8)
            | (SHOW_ONLY_EN << 16)
            | (SHOW_ONLY_CN << 16)
            | (SHOW_ONLY_EN << 24)
            | (SHOW_ONLY_CN << 24);

    /**
     * 展示位置
     */
    /**
     * 应用内
     */
    public static final int DISPLAY_AREA_APP = 1;
    /**
     * 应用内锁屏部分
     */
    public static final int DISPLAY_AREA_APP_LOCKED = 1 << 4;
    /**
     * 其他位置
     */
    public static final int DISPLAY_AREA_OTHER = 1 << 8;
    /**
     * 不展示
     */
    public static final int DISPLAY_AREA_NONE = 0;

    // First value written by writeToParcel and first read by the Parcel constructor. A null
    // section round-trips as null through writeParcelable and readParcelable.
    public NetConfig net;
    // Second in parcel order. It is compared through AdConfig.equals, which includes the resources
    // array.
    public AdConfig alliance;
    // Third in parcel order. Its localDlValidTime has a JSON key that differs from the Java field
    // name.
    public UpdateConfig update;
    // Fourth in parcel order. DonationConfig sets no field defaults, so a new instance has null
    // strings, false flags and zero ints.
    public DonationConfig donation;
    // Fifth in parcel order. It holds an OperationConfig despite the field name.
    public OperationConfig codekk;
    // Sixth in parcel order. Most of its show flags default to true.
    public DevToolsConfig devTools;
    // Seventh and last section in parcel order. It is followed by requestInterval and domain.
    public AgreementConfig agreement;
    /**
     * 请求配置接口的间隔
     */
    public long requestInterval;
    // Written last by writeToParcel and read last by the Parcel constructor, so it must stay at
    // the end of both.
    public String domain;

    // Network section: request header strings, cache settings and one boolean. The two long cache
    // fields default to -1 and the boolean defaults to true. Those initializers only apply through
    // the no-arg constructor, because the Parcel constructor overwrites every field.
    public static class NetConfig implements Parcelable {
        public String ua;
        public String webUA;
        public String uaSuffix;
        public String webUASuffix;
        /**
         * The -1 default stays unless something assigns a value. In hashCode, -1 folds to 0:
         * 0xFFFFFFFFFFFFFFFF ^ 0x00000000FFFFFFFF = 0xFFFFFFFF00000000, whose low 32 bits are 0.
         */
        public long cacheSize = -1;
        public String cacheFileName;
        /**
         * 脱机模式时缓存的最大过期（失效）时间
         */
        public long outLineMaxStale = -1;

        /**
         * Defaults to true. It is stored in the parcel as one byte, after outLineMaxStale.
         */
        public boolean isCodeKKHttps = true;

        /**
         * Zero means the parcelled contents carry no file descriptors. Every class in this tree
         * returns 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eight values in this order: four strings, cacheSize, cacheFileName,
         * outLineMaxStale, then the boolean as a byte. The Parcel constructor must read the same
         * types in the same order, or every later field is read from the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ua);
            dest.writeString(this.webUA);
            dest.writeString(this.uaSuffix);
            dest.writeString(this.webUASuffix);
            dest.writeLong(this.cacheSize);
            dest.writeString(this.cacheFileName);
            dest.writeLong(this.outLineMaxStale);
            // A boolean is encoded as byte 1 or 0. The reader treats any non-zero byte as true.
            dest.writeByte(this.isCodeKKHttps ? (byte) 1 : (byte) 0);
        }

        /**
         * Leaves the field initializers in place, so cacheSize and outLineMaxStale start at -1 and
         * isCodeKKHttps starts true.
         */
        public NetConfig() {
        }

        /**
         * Mirrors writeToParcel step for step. Each value read replaces the initializer, so a
         * parcelled cacheSize of 0 arrives as 0, not -1.
         */
        public NetConfig(Parcel in) {
            this.ua = in.readString();
            this.webUA = in.readString();
            this.uaSuffix = in.readString();
            this.webUASuffix = in.readString();
            this.cacheSize = in.readLong();
            this.cacheFileName = in.readString();
            this.outLineMaxStale = in.readLong();
            this.isCodeKKHttps = in.readByte() != 0;
        }

        /**
         * Android looks up this static field when readParcelable rebuilds a NetConfig. Each
         * Parcelable class in this tree gets its own IndexedCreator index: 6 for AppConfig and 7
         * through 13 for the nested classes in declaration order. This one is 7.
         */
        public static final Parcelable.Creator<NetConfig> CREATOR = new IndexedCreator(7);

        /**
         * The getClass test means an instance of a subclass never equals a NetConfig. The
         * primitive fields are checked before the nullable strings, and two null strings count as
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NetConfig netConfig = (NetConfig) o;

            // Comparing longs with != is exact, so the -1 defaults only match other -1 values.
            if (cacheSize != netConfig.cacheSize) return false;
            if (outLineMaxStale != netConfig.outLineMaxStale) return false;
            if (isCodeKKHttps != netConfig.isCodeKKHttps) return false;
            // Null-tolerant string check: it fails when exactly one side is null, or when both are
            // non-null and differ.
            if (ua != null ? !ua.equals(netConfig.ua) : netConfig.ua != null) return false;
            if (webUA != null ? !webUA.equals(netConfig.webUA) : netConfig.webUA != null) return false;
            if (uaSuffix != null ? !uaSuffix.equals(netConfig.uaSuffix) : netConfig.uaSuffix != null)
                return false;
            if (webUASuffix != null ? !webUASuffix.equals(netConfig.webUASuffix) : netConfig.webUASuffix != null)
                return false;
            return cacheFileName != null ? cacheFileName.equals(netConfig.cacheFileName) : netConfig.cacheFileName == null;
        }

        /**
         * Combines the same eight fields that equals compares, using the 31-multiplier chain, so
         * equal configs always hash equally. A null string contributes 0.
         */
        @Override
        public int hashCode() {
            int result = ua != null ? ua.hashCode() : 0;
            result = 31 * result + (webUA != null ? webUA.hashCode() : 0);
            result = 31 * result + (uaSuffix != null ? uaSuffix.hashCode() : 0);
            result = 31 * result + (webUASuffix != null ? webUASuffix.hashCode() : 0);
            // Folds the 64-bit long into an int by XORing its high and low halves. For cacheSize
            // -1 the result is 0, as traced at the field.
            result = 31 * result + (int) (cacheSize ^ (cacheSize >>> 32));
            result = 31 * result + (cacheFileName != null ? cacheFileName.hashCode() : 0);
            result = 31 * result + (int) (outLineMaxStale ^ (outLineMaxStale >>> 32));
            // A boolean contributes 1 for true and 0 for false, matching the byte used in the
            // parcel.
            result = 31 * result + (isCodeKKHttps ? 1 : 0);
            return result;
        }
    }

    // Display and advertising settings. Several flags start true, and fullAdInterval starts at 3.
    // The resources array is the only nested parcelable value in this section.
    public static class AdConfig implements Parcelable {
        /**
         * Defaults to true when built through the no-arg constructor. It is written as the first
         * byte of this section's parcel.
         */
        public boolean isShowGoogleAd = true;
        public boolean isShowNativeAdForWeb = false;
        public String googleAdTips;
        public boolean isCooking = false;
        public boolean isShowBrothers = true;
        public boolean isShowNewSecond = true;
        /**
         * 显示插屏广告的间隔
         */
        public int fullAdInterval = 3;

        /**
         * Defaults to false. It is paired with jobsTitle and jobsUrl, which follow it in the
         * parcel.
         */
        public boolean isShowJobs = false;
        public String jobsTitle;
        public String jobsUrl;

        /**
         * Defaults to true. It is written after jobsUrl and before isOnlyZHCN.
         */
        public boolean isShowAd = true;
        /**
         * Defaults to true. It is stored as a single byte like every other boolean here.
         */
        public boolean isOnlyZHCN = true;
        public String adTitle;
        public String adDesc;
        public String adUrl;
        /**
         * Defaults to DISPLAY_AREA_OTHER, which is 1 << 8 = 256. The other area constants are 1
         * (app) and 16 (app locked), each its own bit, and DISPLAY_AREA_NONE is 0. The value is
         * parcelled as a plain int.
         */
        public int adPosition = DISPLAY_AREA_OTHER;
        public boolean isShowWeChat = false;
        public String weChatTitle;
        public String weChatDesc;
        public String weChatId;
        public String weChatImageUrl;
        /**
         * Array of TipCard objects that may be null. It is parcelled as a typed array and compared
         * element by element in equals.
         */
        public TipCard resources[];

        /**
         * Keeps all the field initializers, including fullAdInterval 3 and adPosition 256.
         */
        public AdConfig() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 22 values in declaration order: booleans as bytes, two ints, strings, and finally
         * the typed array. Inserting a field anywhere requires the same insertion at the same
         * position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isShowGoogleAd ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShowNativeAdForWeb ? (byte) 1 : (byte) 0);
            dest.writeString(this.googleAdTips);
            dest.writeByte(this.isCooking ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShowBrothers ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShowNewSecond ? (byte) 1 : (byte) 0);
            // Written as an int, between the isShowNewSecond byte and the isShowJobs byte.
            dest.writeInt(this.fullAdInterval);
            dest.writeByte(this.isShowJobs ? (byte) 1 : (byte) 0);
            dest.writeString(this.jobsTitle);
            dest.writeString(this.jobsUrl);
            dest.writeByte(this.isShowAd ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isOnlyZHCN ? (byte) 1 : (byte) 0);
            dest.writeString(this.adTitle);
            dest.writeString(this.adDesc);
            dest.writeString(this.adUrl);
            // Written as an int, so a combined value such as 1 | 16 = 17 would survive the round
            // trip unchanged.
            dest.writeInt(this.adPosition);
            dest.writeByte(this.isShowWeChat ? (byte) 1 : (byte) 0);
            dest.writeString(this.weChatTitle);
            dest.writeString(this.weChatDesc);
            dest.writeString(this.weChatId);
            dest.writeString(this.weChatImageUrl);
            // writeTypedArray writes the length and then each element's own writeToParcel output.
            // A null array writes -1 instead of a length. The incoming flags are passed on to the
            // elements.
            dest.writeTypedArray(this.resources, flags);
        }

        /**
         * Reads the 22 values in exactly the order writeToParcel wrote them. A read in the wrong
         * order would shift every later value onto the wrong field.
         */
        public AdConfig(Parcel in) {
            this.isShowGoogleAd = in.readByte() != 0;
            this.isShowNativeAdForWeb = in.readByte() != 0;
            this.googleAdTips = in.readString();
            this.isCooking = in.readByte() != 0;
            this.isShowBrothers = in.readByte() != 0;
            this.isShowNewSecond = in.readByte() != 0;
            this.fullAdInterval = in.readInt();
            this.isShowJobs = in.readByte() != 0;
            this.jobsTitle = in.readString();
            this.jobsUrl = in.readString();
            this.isShowAd = in.readByte() != 0;
            this.isOnlyZHCN = in.readByte() != 0;
            this.adTitle = in.readString();
            this.adDesc = in.readString();
            this.adUrl = in.readString();
            this.adPosition = in.readInt();
            this.isShowWeChat = in.readByte() != 0;
            this.weChatTitle = in.readString();
            this.weChatDesc = in.readString();
            this.weChatId = in.readString();
            this.weChatImageUrl = in.readString();
            // Rebuilds the array with TipCard's creator, one element per written entry. The -1
            // length marker comes back as null. This read must stay last because the array was
            // written last.
            this.resources = in.createTypedArray(TipCard.CREATOR);
        }

        /**
         * Index 8 in the IndexedCreator sequence used by this tree.
         */
        public static final Parcelable.Creator<AdConfig> CREATOR = new IndexedCreator(8);

        /**
         * Uses instanceof, so subclass instances pass the type test, unlike NetConfig's getClass
         * check. A null argument fails because instanceof is false for null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AdConfig)) return false;

            AdConfig adConfig = (AdConfig) o;

            // All eleven primitive fields are compared before any string or the array.
            if (isShowGoogleAd != adConfig.isShowGoogleAd) return false;
            if (isShowNativeAdForWeb != adConfig.isShowNativeAdForWeb) return false;
            if (isCooking != adConfig.isCooking) return false;
            if (isShowBrothers != adConfig.isShowBrothers) return false;
            if (isShowNewSecond != adConfig.isShowNewSecond) return false;
            if (fullAdInterval != adConfig.fullAdInterval) return false;
            if (isShowJobs != adConfig.isShowJobs) return false;
            if (isShowAd != adConfig.isShowAd) return false;
            if (isOnlyZHCN != adConfig.isOnlyZHCN) return false;
            if (adPosition != adConfig.adPosition) return false;
            if (isShowWeChat != adConfig.isShowWeChat) return false;
            // Objects.equals treats two nulls as equal and otherwise calls String.equals.
            if (!Objects.equals(googleAdTips, adConfig.googleAdTips)) return false;
            if (!Objects.equals(jobsTitle, adConfig.jobsTitle)) return false;
            if (!Objects.equals(jobsUrl, adConfig.jobsUrl)) return false;
            if (!Objects.equals(adTitle, adConfig.adTitle)) return false;
            if (!Objects.equals(adDesc, adConfig.adDesc)) return false;
            if (!Objects.equals(adUrl, adConfig.adUrl)) return false;
            if (!Objects.equals(weChatTitle, adConfig.weChatTitle))
                return false;
            if (!Objects.equals(weChatDesc, adConfig.weChatDesc))
                return false;
            if (!Objects.equals(weChatId, adConfig.weChatId))
                return false;
            if (!Objects.equals(weChatImageUrl, adConfig.weChatImageUrl))
                return false;
            // Equal only when both arrays have the same length and each pair of TipCard objects at
            // the same index is equal. Two null arrays are equal; a null array and an empty array
            // are not.
            return Arrays.equals(resources, adConfig.resources);
        }

        /**
         * Covers the same 22 fields as equals, so objects that are equal produce equal hashes.
         */
        @Override
        public int hashCode() {
            int result = (isShowGoogleAd ? 1 : 0);
            result = 31 * result + (isShowNativeAdForWeb ? 1 : 0);
            result = 31 * result + (googleAdTips != null ? googleAdTips.hashCode() : 0);
            result = 31 * result + (isCooking ? 1 : 0);
            result = 31 * result + (isShowBrothers ? 1 : 0);
            result = 31 * result + (isShowNewSecond ? 1 : 0);
            // Int fields are added directly into the chain, with no folding needed.
            result = 31 * result + fullAdInterval;
            result = 31 * result + (isShowJobs ? 1 : 0);
            result = 31 * result + (jobsTitle != null ? jobsTitle.hashCode() : 0);
            result = 31 * result + (jobsUrl != null ? jobsUrl.hashCode() : 0);
            result = 31 * result + (isShowAd ? 1 : 0);
            result = 31 * result + (isOnlyZHCN ? 1 : 0);
            result = 31 * result + (adTitle != null ? adTitle.hashCode() : 0);
            result = 31 * result + (adDesc != null ? adDesc.hashCode() : 0);
            result = 31 * result + (adUrl != null ? adUrl.hashCode() : 0);
            result = 31 * result + adPosition;
            result = 31 * result + (isShowWeChat ? 1 : 0);
            result = 31 * result + (weChatTitle != null ? weChatTitle.hashCode() : 0);
            result = 31 * result + (weChatDesc != null ? weChatDesc.hashCode() : 0);
            result = 31 * result + (weChatId != null ? weChatId.hashCode() : 0);
            result = 31 * result + (weChatImageUrl != null ? weChatImageUrl.hashCode() : 0);
            // Arrays.hashCode returns 0 for a null array, and it depends on element order just as
            // Arrays.equals does.
            result = 31 * result + Arrays.hashCode(resources);
            return result;
        }
    }

    // Two long settings. The first has a -1 default and a custom JSON key; the second defaults to
    // 0.
    public static class UpdateConfig implements Parcelable {

        /**
         * fastjson reads and writes this field under the key localDownloadValidTime rather than
         * the Java name. The -1 initializer remains whenever an instance is built through the
         * no-arg constructor and nothing assigns the field.
         */
        @JSONField(name = "localDownloadValidTime")
        public long localDlValidTime = -1;

        /**
         * Defaults to 0. It is written after localDlValidTime in the parcel.
         */
        public long checkInterval;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two longs, written in field order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.localDlValidTime);
            dest.writeLong(this.checkInterval);
        }

        public UpdateConfig() {
        }

        /**
         * Reads the two longs back in the order they were written, replacing the -1 default.
         */
        public UpdateConfig(Parcel in) {
            this.localDlValidTime = in.readLong();
            this.checkInterval = in.readLong();
        }

        /**
         * Index 9 in the IndexedCreator sequence.
         */
        public static final Parcelable.Creator<UpdateConfig> CREATOR = new IndexedCreator(9);

        /**
         * Uses instanceof, so subclasses pass the type test. Both longs must match exactly.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UpdateConfig)) return false;

            UpdateConfig that = (UpdateConfig) o;

            if (localDlValidTime != that.localDlValidTime) return false;
            return checkInterval == that.checkInterval;
        }

        /**
         * Each long is folded with XOR of its halves. For example, localDlValidTime -1 contributes
         * 0, so the result is just the folded checkInterval.
         */
        @Override
        public int hashCode() {
            int result = (int) (localDlValidTime ^ (localDlValidTime >>> 32));
            result = 31 * result + (int) (checkInterval ^ (checkInterval >>> 32));
            return result;
        }
    }

    // Donation and promotion details, mostly strings, with two booleans and two ints. Nothing has
    // an initializer, so the no-arg constructor yields nulls, false and 0. beginDate and endDate
    // stay as text here and are never parsed.
    public static class DonationConfig implements Parcelable {
        public String name;
        public String title;
        public String iconUrl;
        public boolean isShow;
        public String packageName;
        public String version;
        /**
         * Plain int, parcelled with writeInt right after the version string.
         */
        public int versionCode;
        public String packageUrl;
        public String attraction;
        public String desc;

        /**
         * Boolean stored as one byte. It is followed in the parcel by promotionId and then the
         * four price and date strings.
         */
        public boolean isPromotion;
        public int promotionId;
        public String promotionRate;
        public String price;
        public String normalPrice;
        public String beginDate;
        public String endDate;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 17 values in declaration order. Any change here must be mirrored in the Parcel
         * constructor at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.title);
            dest.writeString(this.iconUrl);
            dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
            dest.writeString(this.packageName);
            dest.writeString(this.version);
            dest.writeInt(this.versionCode);
            dest.writeString(this.packageUrl);
            dest.writeString(this.attraction);
            dest.writeString(this.desc);
            dest.writeByte(this.isPromotion ? (byte) 1 : (byte) 0);
            dest.writeInt(this.promotionId);
            dest.writeString(this.promotionRate);
            dest.writeString(this.price);
            dest.writeString(this.normalPrice);
            dest.writeString(this.beginDate);
            dest.writeString(this.endDate);
        }

        public DonationConfig() {
        }

        /**
         * Reads the 17 values in the same order they were written.
         */
        public DonationConfig(Parcel in) {
            this.name = in.readString();
            this.title = in.readString();
            this.iconUrl = in.readString();
            this.isShow = in.readByte() != 0;
            this.packageName = in.readString();
            this.version = in.readString();
            this.versionCode = in.readInt();
            this.packageUrl = in.readString();
            this.attraction = in.readString();
            this.desc = in.readString();
            this.isPromotion = in.readByte() != 0;
            this.promotionId = in.readInt();
            this.promotionRate = in.readString();
            this.price = in.readString();
            this.normalPrice = in.readString();
            this.beginDate = in.readString();
            this.endDate = in.readString();
        }

        /**
         * Index 10 in the IndexedCreator sequence.
         */
        public static final Parcelable.Creator<DonationConfig> CREATOR = new IndexedCreator(10);

        /**
         * getClass equality, so subclass instances never match. The four primitive fields are
         * checked first, then thirteen strings, null-tolerantly.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DonationConfig that = (DonationConfig) o;

            if (isShow != that.isShow) return false;
            if (versionCode != that.versionCode) return false;
            if (isPromotion != that.isPromotion) return false;
            if (promotionId != that.promotionId) return false;
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (title != null ? !title.equals(that.title) : that.title != null) return false;
            if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null)
                return false;
            if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null)
                return false;
            if (version != null ? !version.equals(that.version) : that.version != null)
                return false;
            if (packageUrl != null ? !packageUrl.equals(that.packageUrl) : that.packageUrl != null)
                return false;
            if (attraction != null ? !attraction.equals(that.attraction) : that.attraction != null)
                return false;
            if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
            if (promotionRate != null ? !promotionRate.equals(that.promotionRate) : that.promotionRate != null)
                return false;
            if (price != null ? !price.equals(that.price) : that.price != null) return false;
            if (normalPrice != null ? !normalPrice.equals(that.normalPrice) : that.normalPrice != null)
                return false;
            if (beginDate != null ? !beginDate.equals(that.beginDate) : that.beginDate != null)
                return false;
            return endDate != null ? endDate.equals(that.endDate) : that.endDate == null;
        }

        /**
         * Hashes the same 17 fields that equals compares, in declaration order.
         */
        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
            result = 31 * result + (isShow ? 1 : 0);
            result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
            result = 31 * result + (version != null ? version.hashCode() : 0);
            result = 31 * result + versionCode;
            result = 31 * result + (packageUrl != null ? packageUrl.hashCode() : 0);
            result = 31 * result + (attraction != null ? attraction.hashCode() : 0);
            result = 31 * result + (desc != null ? desc.hashCode() : 0);
            result = 31 * result + (isPromotion ? 1 : 0);
            result = 31 * result + promotionId;
            result = 31 * result + (promotionRate != null ? promotionRate.hashCode() : 0);
            result = 31 * result + (price != null ? price.hashCode() : 0);
            result = 31 * result + (normalPrice != null ? normalPrice.hashCode() : 0);
            result = 31 * result + (beginDate != null ? beginDate.hashCode() : 0);
            result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
            return result;
        }
    }

    // Section held by AppConfig.codekk: two strings, a boolean and two ints.
    public static class OperationConfig implements Parcelable {

        public String opUrl;
        public String opTitle;
        public boolean isOldOpMark;

        public int im;
        public int imc;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes opUrl, opTitle, the boolean byte, then im and imc as ints.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.opUrl);
            dest.writeString(this.opTitle);
            dest.writeByte(this.isOldOpMark ? (byte) 1 : (byte) 0);
            dest.writeInt(this.im);
            dest.writeInt(this.imc);
        }

        public OperationConfig() {
        }

        /**
         * Reads back in the same order. Swapping the two int reads would silently exchange im and
         * imc.
         */
        public OperationConfig(Parcel in) {
            this.opUrl = in.readString();
            this.opTitle = in.readString();
            this.isOldOpMark = in.readByte() != 0;
            this.im = in.readInt();
            this.imc = in.readInt();
        }

        /**
         * Index 11 in the IndexedCreator sequence.
         */
        public static final Parcelable.Creator<OperationConfig> CREATOR = new IndexedCreator(11);

        /**
         * getClass equality over all five fields. Primitives are compared before the nullable
         * strings.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OperationConfig that = (OperationConfig) o;

            if (isOldOpMark != that.isOldOpMark) return false;
            if (im != that.im) return false;
            if (imc != that.imc) return false;
            if (opUrl != null ? !opUrl.equals(that.opUrl) : that.opUrl != null) return false;
            return opTitle != null ? opTitle.equals(that.opTitle) : that.opTitle == null;
        }

        /**
         * Uses the same five fields as equals, so equal instances hash equally.
         */
        @Override
        public int hashCode() {
            int result = opUrl != null ? opUrl.hashCode() : 0;
            result = 31 * result + (opTitle != null ? opTitle.hashCode() : 0);
            result = 31 * result + (isOldOpMark ? 1 : 0);
            result = 31 * result + im;
            result = 31 * result + imc;
            return result;
        }
    }

    // Six groups, each with a URL, a title and a show flag. All flags default to true except
    // isShowUserResearch, which starts false. After the groups come three ints, fii defaulting to
    // NORMAL_VERSION_CODE, and the string fit.
    public static class DevToolsConfig implements Parcelable {

        public String manualUrl;
        public String manualTitle;
        public boolean isShowManual = true;

        public String userResearchUrl;
        public String userResearchTitle;
        public boolean isShowUserResearch;

        public String faqUrl;
        public String faqTitle;
        public boolean isShowFAQ = true;

        public String jsonUrl;
        public String jsonTitle;
        public boolean isShowJSON = true;

        public String md5Url;
        public String md5Title;
        public boolean isShowMD5 = true;

        public String multilineProcessUrl;
        public String multilineProcessTitle;
        public boolean isShowMultilineProcess = true;

        /**
         * Holds an int, not a boolean, and is parcelled with writeInt.
         */
        public int isAT;

        /**
         * These three constants are 11, 12 and 13. None of them is a single bit, and their bit
         * patterns overlap.
         */
        public static final int ALLOW_TRIAL_CHANNEL_ALL = 0b1011;
        public static final int ALLOW_TRIAL_CHANNEL_GOOGLE_PLAY = 0b1100;
        public static final int ALLOW_TRIAL_CHANNEL_CHINA = 0b1101;

        public int mTC;
        public int tTS;

        /**
         * fii starts at this value through the no-arg constructor. The Parcel constructor replaces
         * it with whatever was written.
         */
        public static final int NORMAL_VERSION_CODE = 20200501;
        public int fii = NORMAL_VERSION_CODE;

        public String fit;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 23 values: the six url/title/flag triples in order, then isAT, mTC, tTS and fii
         * as ints, and finally fit.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.manualUrl);
            dest.writeString(this.manualTitle);
            dest.writeByte(this.isShowManual ? (byte) 1 : (byte) 0);
            dest.writeString(this.userResearchUrl);
            dest.writeString(this.userResearchTitle);
            dest.writeByte(this.isShowUserResearch ? (byte) 1 : (byte) 0);
            dest.writeString(this.faqUrl);
            dest.writeString(this.faqTitle);
            dest.writeByte(this.isShowFAQ ? (byte) 1 : (byte) 0);
            dest.writeString(this.jsonUrl);
            dest.writeString(this.jsonTitle);
            dest.writeByte(this.isShowJSON ? (byte) 1 : (byte) 0);
            dest.writeString(this.md5Url);
            dest.writeString(this.md5Title);
            dest.writeByte(this.isShowMD5 ? (byte) 1 : (byte) 0);
            dest.writeString(this.multilineProcessUrl);
            dest.writeString(this.multilineProcessTitle);
            dest.writeByte(this.isShowMultilineProcess ? (byte) 1 : (byte) 0);
            // The four ints are written in the order isAT, mTC, tTS, fii, and the Parcel
            // constructor reads them in that order.
            dest.writeInt(this.isAT);
            dest.writeInt(this.mTC);
            dest.writeInt(this.tTS);
            dest.writeInt(this.fii);
            dest.writeString(this.fit);
        }

        public DevToolsConfig() {
        }

        /**
         * Reads the 23 values in the order writeToParcel used. The string fit comes last.
         */
        public DevToolsConfig(Parcel in) {
            this.manualUrl = in.readString();
            this.manualTitle = in.readString();
            this.isShowManual = in.readByte() != 0;
            this.userResearchUrl = in.readString();
            this.userResearchTitle = in.readString();
            this.isShowUserResearch = in.readByte() != 0;
            this.faqUrl = in.readString();
            this.faqTitle = in.readString();
            this.isShowFAQ = in.readByte() != 0;
            this.jsonUrl = in.readString();
            this.jsonTitle = in.readString();
            this.isShowJSON = in.readByte() != 0;
            this.md5Url = in.readString();
            this.md5Title = in.readString();
            this.isShowMD5 = in.readByte() != 0;
            this.multilineProcessUrl = in.readString();
            this.multilineProcessTitle = in.readString();
            this.isShowMultilineProcess = in.readByte() != 0;
            this.isAT = in.readInt();
            this.mTC = in.readInt();
            this.tTS = in.readInt();
            this.fii = in.readInt();
            fit = in.readString();
        }

        /**
         * Index 12 in the IndexedCreator sequence.
         */
        public static final Parcelable.Creator<DevToolsConfig> CREATOR = new IndexedCreator(12);

        /**
         * getClass equality over all 23 fields. The ten primitives are compared first, then the
         * thirteen nullable strings.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DevToolsConfig that = (DevToolsConfig) o;

            if (isShowManual != that.isShowManual) return false;
            if (isShowUserResearch != that.isShowUserResearch) return false;
            if (isShowFAQ != that.isShowFAQ) return false;
            if (isShowJSON != that.isShowJSON) return false;
            if (isShowMD5 != that.isShowMD5) return false;
            if (isShowMultilineProcess != that.isShowMultilineProcess) return false;
            if (isAT != that.isAT) return false;
            if (tTS != that.tTS) return false;
            if (mTC != that.mTC) return false;
            if (fii != that.fii) return false;
            if (manualUrl != null ? !manualUrl.equals(that.manualUrl) : that.manualUrl != null)
                return false;
            if (manualTitle != null ? !manualTitle.equals(that.manualTitle) : that.manualTitle != null)
                return false;
            if (userResearchUrl != null ? !userResearchUrl.equals(that.userResearchUrl) : that.userResearchUrl != null)
                return false;
            if (userResearchTitle != null ? !userResearchTitle.equals(that.userResearchTitle) : that.userResearchTitle != null)
                return false;
            if (faqUrl != null ? !faqUrl.equals(that.faqUrl) : that.faqUrl != null)
                return false;
            if (faqTitle != null ? !faqTitle.equals(that.faqTitle) : that.faqTitle != null)
                return false;
            if (jsonUrl != null ? !jsonUrl.equals(that.jsonUrl) : that.jsonUrl != null)
                return false;
            if (jsonTitle != null ? !jsonTitle.equals(that.jsonTitle) : that.jsonTitle != null)
                return false;
            if (md5Url != null ? !md5Url.equals(that.md5Url) : that.md5Url != null) return false;
            if (md5Title != null ? !md5Title.equals(that.md5Title) : that.md5Title != null)
                return false;
            if (multilineProcessUrl != null ? !multilineProcessUrl.equals(that.multilineProcessUrl) : that.multilineProcessUrl != null)
                return false;
            if (multilineProcessTitle != null ? !multilineProcessTitle.equals(that.multilineProcessTitle) : that.multilineProcessTitle != null)
                return false;
            return fit != null ? fit.equals(that.fit) : that.fit == null;
        }

        /**
         * Includes every field from equals, so equal instances hash equally. tTS is mixed in
         * before mTC here, which changes the hash value but not its agreement with equals.
         */
        @Override
        public int hashCode() {
            int result = manualUrl != null ? manualUrl.hashCode() : 0;
            result = 31 * result + (manualTitle != null ? manualTitle.hashCode() : 0);
            result = 31 * result + (isShowManual ? 1 : 0);
            result = 31 * result + (userResearchUrl != null ? userResearchUrl.hashCode() : 0);
            result = 31 * result + (userResearchTitle != null ? userResearchTitle.hashCode() : 0);
            result = 31 * result + (isShowUserResearch ? 1 : 0);
            result = 31 * result + (faqUrl != null ? faqUrl.hashCode() : 0);
            result = 31 * result + (faqTitle != null ? faqTitle.hashCode() : 0);
            result = 31 * result + (isShowFAQ ? 1 : 0);
            result = 31 * result + (jsonUrl != null ? jsonUrl.hashCode() : 0);
            result = 31 * result + (jsonTitle != null ? jsonTitle.hashCode() : 0);
            result = 31 * result + (isShowJSON ? 1 : 0);
            result = 31 * result + (md5Url != null ? md5Url.hashCode() : 0);
            result = 31 * result + (md5Title != null ? md5Title.hashCode() : 0);
            result = 31 * result + (isShowMD5 ? 1 : 0);
            result = 31 * result + (multilineProcessUrl != null ? multilineProcessUrl.hashCode() : 0);
            result = 31 * result + (multilineProcessTitle != null ? multilineProcessTitle.hashCode() : 0);
            result = 31 * result + (isShowMultilineProcess ? 1 : 0);
            result = 31 * result + isAT;
            result = 31 * result + tTS;
            result = 31 * result + mTC;
            result = 31 * result + fii;
            result = 31 * result + (fit != null ? fit.hashCode() : 0);
            return result;
        }
    }

    // Six strings in two three-field groups, sharing the prefixes ua and pa. None has a default.
    public static class AgreementConfig implements Parcelable {
        public String uaVersion;
        public String uaUpdateTime;
        public String uaUpdateContent;
        public String paVersion;
        public String paUpdateTime;
        public String paUpdateContent;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six strings in declaration order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uaVersion);
            dest.writeString(this.uaUpdateTime);
            dest.writeString(this.uaUpdateContent);
            dest.writeString(this.paVersion);
            dest.writeString(this.paUpdateTime);
            dest.writeString(this.paUpdateContent);
        }

        public AgreementConfig() {
        }

        /**
         * Reads the six strings in the order they were written.
         */
        public AgreementConfig(Parcel in) {
            this.uaVersion = in.readString();
            this.uaUpdateTime = in.readString();
            this.uaUpdateContent = in.readString();
            this.paVersion = in.readString();
            this.paUpdateTime = in.readString();
            this.paUpdateContent = in.readString();
        }

        /**
         * Index 13, the last in the IndexedCreator sequence.
         */
        public static final Parcelable.Creator<AgreementConfig> CREATOR = new IndexedCreator(13);

        /**
         * getClass equality. Each of the six strings is compared null-tolerantly.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AgreementConfig that = (AgreementConfig) o;

            if (uaVersion != null ? !uaVersion.equals(that.uaVersion) : that.uaVersion != null)
                return false;
            if (uaUpdateTime != null ? !uaUpdateTime.equals(that.uaUpdateTime) : that.uaUpdateTime != null)
                return false;
            if (uaUpdateContent != null ? !uaUpdateContent.equals(that.uaUpdateContent) : that.uaUpdateContent != null)
                return false;
            if (paVersion != null ? !paVersion.equals(that.paVersion) : that.paVersion != null)
                return false;
            if (paUpdateTime != null ? !paUpdateTime.equals(that.paUpdateTime) : that.paUpdateTime != null)
                return false;
            return paUpdateContent != null ? paUpdateContent.equals(that.paUpdateContent) : that.paUpdateContent == null;
        }

        /**
         * Hashes the same six strings, in declaration order.
         */
        @Override
        public int hashCode() {
            int result = uaVersion != null ? uaVersion.hashCode() : 0;
            result = 31 * result + (uaUpdateTime != null ? uaUpdateTime.hashCode() : 0);
            result = 31 * result + (uaUpdateContent != null ? uaUpdateContent.hashCode() : 0);
            result = 31 * result + (paVersion != null ? paVersion.hashCode() : 0);
            result = 31 * result + (paUpdateTime != null ? paUpdateTime.hashCode() : 0);
            result = 31 * result + (paUpdateContent != null ? paUpdateContent.hashCode() : 0);
            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // writeParcelable records each section's class name and then calls that section's
    // writeToParcel. A null section is marked as null. The seven sections come first, then
    // requestInterval and domain, matching the Parcel constructor's reads.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.net, flags);
        dest.writeParcelable(this.alliance, flags);
        dest.writeParcelable(this.update, flags);
        dest.writeParcelable(this.donation, flags);
        dest.writeParcelable(this.codekk, flags);
        dest.writeParcelable(this.devTools, flags);
        dest.writeParcelable(this.agreement, flags);
        // The long and the string follow the sections, so they must be read after all seven
        // readParcelable calls.
        dest.writeLong(this.requestInterval);
        dest.writeString(this.domain);
    }

    // Leaves every section null. Callers or a JSON parser must assign the sections.
    public AppConfig() {
    }

    // Each readParcelable gets the loader of the expected section class so the recorded class name
    // and its CREATOR can be resolved. The read order mirrors writeToParcel exactly.
    public AppConfig(Parcel in) {
        this.net = in.readParcelable(NetConfig.class.getClassLoader());
        this.alliance = in.readParcelable(AdConfig.class.getClassLoader());
        this.update = in.readParcelable(UpdateConfig.class.getClassLoader());
        this.donation = in.readParcelable(DonationConfig.class.getClassLoader());
        this.codekk = in.readParcelable(OperationConfig.class.getClassLoader());
        this.devTools = in.readParcelable(DevToolsConfig.class.getClassLoader());
        this.agreement = in.readParcelable(AgreementConfig.class.getClassLoader());
        this.requestInterval = in.readLong();
        this.domain = in.readString();
    }

    // Index 6, the first in the IndexedCreator sequence.
    public static final Parcelable.Creator<AppConfig> CREATOR = new IndexedCreator(6);

    // instanceof equality. The long interval is compared first, then each section through its own
    // equals via Objects.equals, where two null sections are equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppConfig)) return false;

        AppConfig appConfig = (AppConfig) o;

        if (requestInterval != appConfig.requestInterval) return false;
        if (!Objects.equals(net, appConfig.net)) return false;
        if (!Objects.equals(alliance, appConfig.alliance)) return false;
        if (!Objects.equals(update, appConfig.update)) return false;
        if (!Objects.equals(donation, appConfig.donation)) return false;
        if (!Objects.equals(codekk, appConfig.codekk)) return false;
        if (!Objects.equals(devTools, appConfig.devTools)) return false;
        if (!Objects.equals(agreement, appConfig.agreement)) return false;
        return Objects.equals(domain, appConfig.domain);
    }

    // A null section contributes 0. Otherwise each section's own hashCode is chained with the
    // interval and domain. This agrees with equals because every section's hashCode agrees with
    // its equals.
    @Override
    public int hashCode() {
        int result = net != null ? net.hashCode() : 0;
        result = 31 * result + (alliance != null ? alliance.hashCode() : 0);
        result = 31 * result + (update != null ? update.hashCode() : 0);
        result = 31 * result + (donation != null ? donation.hashCode() : 0);
        result = 31 * result + (codekk != null ? codekk.hashCode() : 0);
        result = 31 * result + (devTools != null ? devTools.hashCode() : 0);
        result = 31 * result + (agreement != null ? agreement.hashCode() : 0);
        result = 31 * result + (int) (requestInterval ^ (requestInterval >>> 32));
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        return result;
    }
}
