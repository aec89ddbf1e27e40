package app.json;

import app.deserializer.AsyncTimeout;
import app.deserializer.IntSet;
import app.model.AppBean;
import app.serializer.ActionListener;
import app.serializer.TimeFormats;
import app.serializer.ToastUtils;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * JSON 解析与序列化
 */
public abstract class JsonCodec implements IntentLauncher, CompatUtils
{
    /**
     * Locale and time zone are read once, when the class loads, so later changes to the defaults
     * do not apply.
     */
    public static final Locale      defaultLocale          = Locale.getDefault();
    public static final TimeZone    defaultTimeZone        = TimeZone.getDefault();
    public static final String      defaultDateFormat      = "yyyy-MM-dd HH:mm:ss";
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
     * Returns null for null text. Extra features are OR'd into featureValues, for example the
     * default mask plus one extra mask. Deferred tasks are resolved after parsing and before the
     * parser closes.
     */
    public static final Object parse(String text, Type type, IntSet config, int featureValues, Feature ... features)
    {
        if (text == null) {
            return null;
        } else {
            int index = 0;

            for (int length = features.length; index < length; ++index) {
                Feature feature = features[index];
                featureValues |= feature.mask;
            }

            app.deserializer.IntentLauncher parser = new app.deserializer.IntentLauncher(new AsyncTimeout(text, featureValues), config);
            Object value = parser.parseObject(type, null);
            parser.resolveTasks();
            parser.close();
            return value;
        }
    }


    /**
     * Uses the global config and the default parser features, with no extra features.
     */
    public static final Object parseObject(String text, Class<?> clazz)
    {
        IntSet config                  = IntSet.global;
        int featureValues              = JsonCodec.defaultParserFeatures;
        Feature[] features           = new Feature[0];
        return parse(text, clazz, config, featureValues, features);
    }

    /**
     * Returns null for null text. It also returns null when the first token is 8, which is
     * consumed, or when the token is 20 and the input is blank. Otherwise it fills a new list with
     * AppBean items.
     */
    public static final ArrayList<AppBean> parseArray(String text)
    {
        ArrayList<AppBean> list = null;
        if (text == null) {
            return null;
        } else {
            IntSet config = IntSet.global;
            AsyncTimeout lexer = new AsyncTimeout(text, JsonCodec.defaultParserFeatures);
            app.deserializer.IntentLauncher parser = new app.deserializer.IntentLauncher(lexer, config);
            AsyncTimeout parserLexer = parser.lexer;
            int token = parserLexer.token;
            if (token == 8) {
                parserLexer.nextToken();
            } else if (token != 20 || !parserLexer.isBlankInput()) {
                list = new ArrayList<>();
                parser.parseArray(AppBean.class, list, null);
                parser.resolveTasks();
            }

            parser.close();
            return list;
        }
    }

    public static final String serialize(Object value)
    {
        TimeFormats config = TimeFormats.global;
        // The writer is closed in finally, so it is released even when write throws.
        ToastUtils writer = new ToastUtils(JsonCodec.defaultSerializerFeatures, SerializerFeature.EMPTY);

        String result;
        try {
            (new ActionListener(writer, config)).write(value);
            result = writer.toString();
        } finally {
            writer.close();
        }

        return result;
    }

    public final String toJSONString()
    {
        ToastUtils writer = new ToastUtils(JsonCodec.defaultSerializerFeatures, SerializerFeature.EMPTY);

        String result;
        try {
            (new ActionListener(writer, TimeFormats.global)).write(this);
            result = writer.toString();
        } finally {
            writer.close();
        }

        return result;
    }

    @Override
    public final String toString()
    {
        // toString gives the same JSON as toJSONString.
        return this.toJSONString();
    }

    public JsonCodec(int i)
    {
    }
}
