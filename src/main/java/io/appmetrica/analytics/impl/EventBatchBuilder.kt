/*
 * Builds one protobuf batch from stored events. Each ContentValues row is decoded, serialized with
 * a type-specific encoder, trimmed and added until a count, size or grouping limit is reached.
 * Size and count continue from a SizeInfo carried over from earlier calls. The returned
 * BatchResultData reports the new totals, the grouping key and whether a change of grouping
 * stopped the batch.
 */
package io.appmetrica.analytics.impl

import android.content.ContentValues
import io.appmetrica.analytics.coreutils.internal.limitation.BytesTrimmer
import io.appmetrica.analytics.protobuf.nano.CodedOutputByteBufferNano
import org.json.JSONObject

internal class EventBatchBuilder(
    private val trimmer: BytesTrimmer,
    errorReporter: ErrorReporterImpl,
) {
    private val errorReporter: ErrorReporter = errorReporter

    fun buildBatch(
        sessionId: Long,
        reportTarget: ReportTarget,
        events: List<ContentValues>,
        serializationContext: SerializationContext,
        processedCount: Int,
        startingSizeInfo: SizeInfo,
    ): BatchResultData? {
        val protoEvents = mutableListOf<ProtoEvent>()
        var totalSize = startingSizeInfo.totalSize
        var elementsCompleteCount = startingSizeInfo.elementsCompleteCount
        var metaInfoSize: Int? = startingSizeInfo.metaInfoSize

        var target: EventKey? = null
        var isEnd = false
        for (eventContentValues in events) {
            // The count is cumulative from startingSizeInfo and includes events skipped for
            // failing to serialize; reaching 100 ends the batch with isEnd false.
            if (elementsCompleteCount >= 100) {
                isEnd = false
                break
            }
            val event = EventRecord(eventContentValues)
            val protoEvent = safeProtoEvent(event, serializationContext)
            if (protoEvent == null) {
                // events that fail to serialize still count as processed
                elementsCompleteCount++
                continue
            }
            val payload = event.payload

            val newTarget = EventKey(payload, event.extras)
            // Meta info size is added once, for the first grouping key, unless a prior call
            // already supplied it. A later event with a different payload and extras ends the
            // batch with isEnd true.
            if (target == null) {
                if (metaInfoSize == null) {
                    metaInfoSize = calculateMetaInfoSize(payload)
                    totalSize += metaInfoSize
                }
                target = newTarget
            } else if (target != newTarget) {
                isEnd = true
                break
            }

            val trimmedBytes: ByteArray? = trimmer.trim(protoEvent.bytes)
            if (protoEvent.bytes !== trimmedBytes) {
                // Example: 500 serialized bytes trimmed to 300 lower the event's size by 200.
                protoEvent.size -= (protoEvent.bytes?.size ?: 0) - (trimmedBytes?.size ?: 0)
                protoEvent.bytes = trimmedBytes
            }

            totalSize += CodedOutputByteBufferNano.computeMessageSize(3, protoEvent)
            // Only the first event of a batch that follows no processed events gets the larger
            // 1048576 limit; every other event must keep the running total below 250880.
            if (totalSize < if (protoEvents.isEmpty() && processedCount == 0) {
                    1048576
                } else {
                    250880
                }
            ) {
                protoEvents.add(protoEvent)
                elementsCompleteCount++
            } else {
                isEnd = false
                break
            }
        }
        // Returns null when no event fit, even if failed events advanced the count.
        if (protoEvents.isEmpty()) {
            return null
        }

        val batch = BatchPayload().apply {
            timestamp = sessionId
            this.target = reportTarget
            this.events = protoEvents.toTypedArray()
        }

        return BatchResultData(batch, target, isEnd, totalSize, elementsCompleteCount, metaInfoSize)
    }

    /**
     * Uses the registry encoder for the event's type, or the default encoder when the type is null
     * or unregistered; any error is reported and yields null.
     */
    private fun safeProtoEvent(event: EventRecord, serializationContext: SerializationContext): ProtoEvent? {
        return try {
            (event.type
                ?.let { EncoderRegistry.encoders[it] }
                ?: EventEncoder.DEFAULT
            ).encode(event, serializationContext)
        } catch (e: Throwable) {
            errorReporter.reportError("protobuf_serialization_error", e)
            null
        }
    }

    /**
     * Sums the encoded size of each top-level key with its string value as field 7. Keys whose
     * value can't be read are skipped, and an unparsable payload gives 0.
     */
    private fun calculateMetaInfoSize(payload: String?): Int {
        return try {
            val json = JSONObject(payload)
            var size = 0
            for (key in json.keys()) {
                try {
                    val keyValue = KeyValue()
                    keyValue.key = key
                    keyValue.value = json.getString(key)
                    size += CodedOutputByteBufferNano.computeMessageSize(7, keyValue)
                } catch (e: Throwable) {
                }
            }
            size
        } catch (e: Throwable) {
            0
        }
    }
}
