package gallera;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class IntParams extends PairedOptions {
    public IntParams(int i) {
        super(EventData.EventType.INT, new Pair[]{TuplesKt.to(StringDecoder.decode("", 'T', '\u00da', '\u0003'), i)});
    }
}
