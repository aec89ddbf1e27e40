/*
 * Wraps fastjson with fixed feature sets. Static helpers parse text into a given type or into a
 * DownloadInfo list and turn any object into JSON. Subclasses inherit toJSONString and toString,
 * which serialize the instance itself. parseObject and parseArray use defaultParserFeatures with
 * the global ParserConfig, and all serialization uses defaultSerializerFeatures with
 * SerializeConfig.globalInstance.
 */
package app.json;

import app.update2.DownloadInfo;

import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONStreamAware;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONScanner;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * JSON 解析与序列化
 */
public abstract class JsonCodec implements JSONStreamAware, JSONAware
{
    /**
     * These values are read once at class initialization, so later changes to the device defaults
     * do not reach these fields.
     */
    public static final Locale      defaultLocale          = Locale.getDefault();
    public static final TimeZone    defaultTimeZone        = TimeZone.getDefault();
    public static final String      defaultDateFormat      = "yyyy-MM-dd HH:mm:ss";
    /**
     * Each mask is a single bit, so OR-ing them gives one int holding all four features, which
     * SerializeWriter takes directly.
     */
    public static final int         defaultSerializerFeatures =
            SerializerFeature.QuoteFieldNames.mask          // 输出key时使用双引号
            | SerializerFeature.SkipTransientField.mask     // 忽略Transient字段
            | SerializerFeature.WriteEnumUsingToString.mask // Enum使用toString()输出
            | SerializerFeature.SortField.mask;             // 按字段名称排序后输出。
    public static final int defaultParserFeatures =
            Feature.AutoCloseSource.mask             // 解析完成后关闭数据源
            | Feature.InternFieldNames.mask          // 加快key的比较
            | Feature.UseBigDecimal.mask             // 使用Bigdecimal代替float和double类型
            | Feature.AllowUnQuotedFieldNames.mask   // 允许属性名称不带引号
            | Feature.AllowSingleQuotes.mask         // 允许使用单引号包含属性名称
            | Feature.AllowArbitraryCommas.mask      // 允许json中有多余的逗号
            | Feature.SortFeidFastMatch.mask         // 快速处理排序的字段
            | Feature.IgnoreNotMatch.mask;           // 忽略不匹配的字段



    public JsonCodec()
    {
    }

    /**
     * featureValues is a base mask that each extra Feature is ORed into; for example,
     * defaultParserFeatures plus Feature.DisableCircularReferenceDetect enables both. Null text
     * returns null before any parser is built.
     */
    public static final Object parse(String text, Type type, ParserConfig config, int featureValues, Feature ... features)
    {
        if (text == null) {
            return null;
        } else {
            int index = 0;

            for (int length = features.length; index < length; ++index) {
                Feature feature = features[index];
                featureValues |= feature.mask;
            }

            DefaultJSONParser parser = new DefaultJSONParser(new JSONScanner(text, featureValues), config);
            Object value = parser.parseObject(type, null);
            // Runs on the finished value so fastjson can fill in references recorded during
            // parsing before the parser is closed.
            parser.handleResovleTask(value);
            // With AutoCloseSource on, fastjson's close throws if tokens remain after the parsed
            // value.
            parser.close();
            return value;
        }
    }


    /**
     * Uses only the default parser features and the global config; the cast is unchecked, and null
     * text gives null.
     */
    public static final <T> T parseObject(String text, Class<T> clazz)
    {
        return (T) parse(text, clazz, ParserConfig.global, JsonCodec.defaultParserFeatures);
    }

    /**
     * Returns null for null text. It also returns null when the first token is NULL, which is
     * consumed, or when the token is EOF and the input is blank. Otherwise it fills a new list with
     * DownloadInfo items.
     */
    public static final ArrayList<DownloadInfo> parseArray(String text)
    {
        ArrayList<DownloadInfo> list = null;
        if (text == null) {
            return null;
        } else {
            ParserConfig config = ParserConfig.global;
            JSONScanner lexer = new JSONScanner(text, JsonCodec.defaultParserFeatures);
            DefaultJSONParser parser = new DefaultJSONParser(lexer, config);
            JSONLexer parserLexer = parser.lexer;
            int token = parserLexer.token();
            if (token == JSONToken.NULL) {
                parserLexer.nextToken();
            } else if (token != JSONToken.EOF || !parserLexer.isBlankInput()) {
                // A list is created only on this path, so callers must handle null; the text "[]"
                // gives an empty list rather than null.
                list = new ArrayList<>();
                parser.parseArray(DownloadInfo.class, list);
                parser.handleResovleTask(list);
            }

            parser.close();
            return list;
        }
    }

    public static final String serialize(Object value)
    {
        SerializeConfig config = SerializeConfig.globalInstance;
        // A null Writer makes SerializeWriter buffer in memory, and a null value is written as the
        // text null; toString reads the text before close runs in the finally block.
        SerializeWriter writer = new SerializeWriter(null, JsonCodec.defaultSerializerFeatures, SerializerFeature.EMPTY);

        String result;
        try {
            (new JSONSerializer(writer, config)).write(value);
            result = writer.toString();
        } finally {
            writer.close();
        }

        return result;
    }

    /**
     * Uses the same writer settings as serialize but writes this instance, so subclass fields go
     * through the global serializer config.
     */
    public final String toJSONString()
    {
        SerializeWriter writer = new SerializeWriter(null, JsonCodec.defaultSerializerFeatures, SerializerFeature.EMPTY);

        String result;
        try {
            (new JSONSerializer(writer, SerializeConfig.globalInstance)).write(this);
            result = writer.toString();
        } finally {
            writer.close();
        }

        return result;
    }

    @Override
    public final String toString()
    {
        // Delegates so string concatenation and logging show the JSON form; any serializer
        // exception propagates out of toString.
        return this.toJSONString();
    }

    public JsonCodec(int i)
    {
    }
}
