/*
 * The handler serves as its own SAX callback. parse downloads the guide and feeds the body to a
 * SAX parser with this object as the handler. The callbacks collect one Epg per programme element
 * into programmes, which parse then writes in a single Realm transaction. startElement resets the
 * text buffer and, on a programme, its channel, times and title; characters accumulates text;
 * endElement keeps the title or emits the programme.
 */
package com.brabetor.core.epg;

import com.brabetor.core.data.Epg;

import io.reactivex.Single;
import io.realm.Realm;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

/**
 * Downloads an XMLTV guide and stores its programmes (channel, title, start and stop) as Epg rows; with
 * clearFirst the stored guide is removed first.
 */
public final class XmltvHandler extends DefaultHandler {
    private final String url;
    private final boolean clearFirst;
    private final List<Epg> programmes = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();
    /**
     * Parses times of fourteen digits, a space and a numeric offset such as +0100 into epoch
     * milliseconds with the offset applied. Each handler has its own formatter.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
    private String channel;
    private String title;
    private long start;
    private long stop;

    public XmltvHandler(@NotNull String url, boolean clearFirst) {
        this.url = url;
        this.clearFirst = clearFirst;
    }

    public XmltvHandler(String url, boolean clearFirst, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask marks clearFirst as omitted, so it defaults to false and new programmes
        // are added alongside those already stored.
        this(url, (mask & 2) != 0 ? false : clearFirst);
    }

    /** Emits the number of programmes stored. */
    @NotNull
    public final Single<String> parse() {
        return Single.fromCallable(() -> {
            // Each parse uses a fresh OkHttpClient. The response is closed once the SAX parse has
            // consumed the body.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                // The list is emptied before parsing so that a second parse on the same handler
                // does not store the first run's programmes again.
                programmes.clear();
                // The SAX parse blocks until the whole document is read. Malformed XML throws,
                // which fails the Single before anything is stored.
                SAXParserFactory.newInstance().newSAXParser().parse(response.body().byteStream(), this);
            }
            // With clearFirst, the delete and the insert commit together, so readers never see an
            // empty guide in between.
            Realm.getDefaultInstance().executeTransaction(realm -> {
                if (clearFirst) {
                    realm.delete(Epg.class);
                }
                realm.insert(programmes);
            });
            // The count is emitted as text, e.g. "350" for 350 programme elements.
            return String.valueOf(programmes.size());
        });
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Resetting on every start tag makes text hold only the character data since the latest
        // start tag.
        text.setLength(0);
        if ("programme".equals(qName)) {
            channel = attributes.getValue("channel");
            start = time(attributes.getValue("start"));
            stop = time(attributes.getValue("stop"));
            // The title is cleared so that a programme with no title element is stored with a null
            // title instead of the previous programme's.
            title = null;
        }
    }

    @Override
    public void characters(char[] ch, int offset, int length) {
        // SAX may deliver one text node in several chunks, so the chunks are appended rather than
        // assigned.
        text.append(ch, offset, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("title".equals(qName)) {
            // Surrounding whitespace is trimmed. If a programme has several title elements, the
            // last one wins.
            title = text.toString().trim();
        } else if ("programme".equals(qName)) {
            programmes.add(new Epg(channel, title, start, stop));
        }
    }

    /**
     * A missing or unparsable attribute gives 0, the epoch start, rather than failing the whole
     * guide.
     */
    private long time(String value) {
        try {
            return value != null ? timeFormat.parse(value).getTime() : 0L;
        } catch (ParseException e) {
            return 0L;
        }
    }
}
