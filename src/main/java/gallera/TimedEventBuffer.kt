/*
 * Joins two-part events across calls to process. An EventRecord is cached with its elapsedRealtime
 * timestamp as the first half. A later PendingEvent takes that half and yields a copy carrying its
 * own type and extras, while other events pass through. The cached half lasts between calls until
 * it is paired, replaced or expired.
 */
package gallera

import android.os.SystemClock
import logging.RequestBuilder
import org.slf4j.a_2
import support.TextBuilders

/**
 * 用于为当前情况创建结对事件的辅助器。
 *
 * @属性 timeoutMillis 缓存的前一半在被认为未被配对之前有效的毫秒数。
 */
internal class TimedEventBuffer(val timeoutMillis: Int = 5000) : EventBuffer {
    val logger: RequestBuilder = a_2.i(TimedEventBuffer::class.java)!!

    /**
     * 我们缓存第一个结对事件以与下一个匹配。
     */
    var cachedPair: Pair<Long, EventRecord>? = null

    /**
     * 替换配对的第一个半部分，返回被替换的前一半（如果有的话）。
     */
    private fun updateCachedPair(event: EventRecord): EventRecord? {
        // A record that arrives while another is still cached displaces it; the old one is
        // returned and so emitted unpaired.
        val discarded = cachedPair?.second
        cachedPair = SystemClock.elapsedRealtime() to event
        if (discarded != null) {
            TextBuilders.builderOf(StringDecoder.decode("", '\u0096', '\u0002'))
                .append(EventFormatter.describe(discarded))
                .append(StringDecoder.decode("", 'J', '\u0005'))
        }
        return discarded
    }

    /**
     * 确定缓存的第一个半部分是否已过期。
     */
    private fun isExpired(entry: Pair<Long, EventData>): Boolean {
        val elapsed = SystemClock.elapsedRealtime()
        // Expiry is strict: a half cached at 1000 ms with the default timeout of 5000 expires only
        // once the clock passes 6000.
        return elapsed > entry.first + timeoutMillis
    }

    /**
     * 用缓存的前一半与后一半合并成结对事件；没有缓存的前一半时返回 null。
     */
    private fun pair(body: PendingEvent): EventRecord? {
        // The cache is cleared before copying, so one record pairs with at most one PendingEvent;
        // with nothing cached, the PendingEvent is dropped.
        return cachedPair?.second
            ?.also { cachedPair = null }
            ?.copy(type = body.type, extras = body.extras)
            ?: run {
                EventFormatter.describe(body)
                StringDecoder.decode("", 'u', '\u0002')
                null
            }
    }

    /**
     * 处理一个事件，返回要被保留的事件（如果有）。
     */
    private fun processEvent(event: EventData): EventData? {
        return when (event) {
            is EventRecord -> updateCachedPair(event)
            is PendingEvent -> pair(event)
            else -> event
        }
    }

    override fun process(events: Iterable<EventData>): Iterable<EventData> {
        val results = ArrayList<EventData>()
        for (value in events) {
            processEvent(value)?.let { results.add(it) }
        }
        // Expiry is checked once, after the whole batch: an expired half is appended last, while a
        // fresh one waits for the next call.
        val cachedPair = this.cachedPair
        if (cachedPair != null && isExpired(cachedPair)) {
            this.cachedPair = null
            return results + cachedPair.second
        }
        return results
    }
}
