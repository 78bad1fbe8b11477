/*
 * Feeds the parser from the parent's input stream, treating FCurrBufferIndex as the absolute
 * stream position and never going past FMaxStreamPos. In single-load mode, once the top-level
 * element is processed, FSizeLeft counts the bytes still to be consumed, and reads and skips
 * return zero when it is exhausted.
 */
package ObnoRix.Base;

public class TElASN1ParserStream extends TElASN1ParserBase {

@Override
public void OnRead(org.freepascal.rtl.TObject Sender, byte[][] Buffer, int[]Size) {
    if (FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft <= 0) {
        Size[0] = 0;
        return;
    }

    FParent.FInputStream.SetPosition(FParent.FCurrBufferIndex);
    // The request is clamped to the remaining range: max 100, index 90, request 64 gives 10.
    Size[0] =(int) (SBUtils.Min(FParent.FMaxStreamPos - FParent.FCurrBufferIndex, Size[0]));
    Size[0] = FParent.FInputStream.Read(Buffer[0], 0, Size[0]);
    // The index advances by the bytes actually read, which can be fewer than requested.
    FParent.FCurrBufferIndex = FParent.FCurrBufferIndex + Size[0];
    if (FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft > 0) {
        FParent.FSizeLeft = FParent.FSizeLeft - Size[0];
    }
}

@Override
public void OnSkip(org.freepascal.rtl.TObject Sender, long[]Count) {
    if (FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft <= 0) {
        Count[0] = 0;
        return;
    }

    // Skips are clamped the same way, then the stream position and the index move together.
    Count[0] = SBUtils.Min(FParent.FMaxStreamPos - FParent.FCurrBufferIndex, Count[0]);
    FParent.FInputStream.SetPosition(FParent.FCurrBufferIndex + Count[0]);
    FParent.FCurrBufferIndex = FParent.FCurrBufferIndex + Count[0];
    if (FParent.FSingleLoad && FParent.FDataProcessed && FParent.FSizeLeft > 0) {
        FParent.FSizeLeft = FParent.FSizeLeft - Count[0];
    }
}

public TElASN1ParserStream(TElASN1ConstrainedTag Parent) {
super(Parent );
}



public TElASN1ParserStream() {


}

static public void fpc_init_typed_consts_helper(){
}
static {
fpc_init_typed_consts_helper();
}

}
