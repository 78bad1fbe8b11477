/*
 * Builds a tree of ASN.1 tags under the parent constrained tag from the parser's tag callbacks.
 * OnTagHeader stores the header length in the parent first, and OnTag then uses it with the
 * parent's current index to work out each new tag's offset and size. The parent's stack holds open
 * indefinite-length constructed tags: new tags attach to the top of the stack, or to the parent
 * when the stack is empty, and end-of-contents pops it. Primitive content is copied from Data or
 * left in the input stream, while definite-length constructed tags load their children directly.
 * In single-load mode, finishing a top-level element marks the parent as processed.
 */
package ObnoRix.Base;

public class TElASN1ParserBase extends TElASN1Parser {

protected TElASN1ConstrainedTag FParent;

public TElASN1ParserBase(TElASN1ConstrainedTag Parent) {
    
    FParent = Parent;
}

public TElASN1ParserBase() {

}

@Override
public void OnTag(org.freepascal.rtl.TObject Sender, short TagType, boolean TagConstrained,
                       byte[] Tag, int TagSize, long Size, byte[] Data,
                       int BitRest, boolean[] Valid) {
    byte[] NewBuf = new byte[0];
    byte[] Content = new byte[0];
    try {
        try {
            // TagType 4 marks an end-of-contents octets pair
            if (TagType == 4) {
                // Pops only when an indefinite tag is open; once the stack empties in single-load
                // mode, parsing of the top-level element is complete.
                if (FParent.FStack.GetCount() > 0) {
                    FParent.FStack.RemoveAt(FParent.FStack.GetCount() - 1);
                    if (FParent.FStack.GetCount() == 0 && FParent.FSingleLoad) {
                        FParent.FDataProcessed = true;
                        FParent.FSizeLeft = 0;
                    }
                }
            }
            else {
                TElASN1CustomTag NewTag;
                TElASN1ConstrainedTag ParentTag;
                TElASN1CustomTag FakeParentTag;
                if (FParent.FStack.GetCount() <= 0) {
                    ParentTag = FParent;
                } else {
                    ParentTag =(TElASN1ConstrainedTag) FParent.FStack.GetItem(FParent.FStack.GetCount() - 1);
                }

                if (!TagConstrained) {
                    // The depth limit is checked before any child is added, so deep nesting fails
                    // early.
                    if (FParent.FDepth >= SBASN1Tree.G_MaxASN1TreeDepth) {
                        throw new EElASN1Error("Max ASN.1 tree depth exceeded");
                    }
                    NewTag =ParentTag.GetField(ParentTag.AddField(false));
                    // By now the index is past the content, so header and content are subtracted:
                    // index 12, header 2, Size 10 gives offset 0 and tag size 12.
                    NewTag.FTagOffset = FParent.FCurrBufferIndex - FParent.FLastHeaderLen - Size;
                    NewTag.FTagSize = Size + FParent.FLastHeaderLen;
                    NewTag.FDepth = FParent.FDepth + 1;
                    // BIT STRING (tag 3) outside the context-specific class (TagType 2) carries an extra leading byte
                    if ((Tag[0] & 0xFF) == 3 && TagType != 2) {
                        NewTag.FTagOffset = NewTag.FTagOffset - 1;
                        NewTag.FTagSize = NewTag.FTagSize + 1;
                    }

                    // When parsing from a buffer, offsets are relative to the parent's content, so
                    // the parent's offset and header are added; under an indefinite parent, the
                    // bottom stack entry's offset is used instead.
                    if (ParentTag != null && FParent.FInputStream == null) {
                        if (!ParentTag.GetUndefSize()) {
                            NewTag.FTagOffset = NewTag.FTagOffset + (ParentTag.FTagOffset + ParentTag.FTagHeaderSize);
                        } else {
                            FakeParentTag =(TElASN1ConstrainedTag) FParent.FStack.GetItem(0);
                            NewTag.FTagOffset = NewTag.FTagOffset + FakeParentTag.FTagOffset;
                        }
                    }

                    // The tag id packs the class into bits 7-6, the constructed flag into bit 5
                    // and the number below it: class 0, constructed, number 0x10 gives 0x30.
                    NewTag.SetTagId((byte)(((TagType << 6) | ((TagConstrained ? 1 : 0) << 5) | (Tag[0] & 0xFF)) & 0xFF));
                    // No Data with a nonzero Size means the content stays in the stream, so the
                    // data source points past the header for the content length only.
                    if ((Data != null ? Data.length : 0) == 0 && Size != 0) {
                        ((TElASN1SimpleTag) NewTag).FDataSource.Init(FParent.FInputStream, ((TElASN1SimpleTag) NewTag).FTagOffset + FParent.FLastHeaderLen, ((TElASN1SimpleTag) NewTag).FTagSize - FParent.FLastHeaderLen);
                    } else {
                        Content = new byte[(int)Size];
                        // INTEGER (tag id 2) content is stored in reversed byte order
                        if (((int)((NewTag.GetTagId())) & 0xFF) == 2) {
                            if (Size != 0) {
                                // Size 3 with Data a,b,c yields Content c,b,a; an empty INTEGER
                                // becomes a single zero byte.
                                for (int i = 0; i <= Size - 1; i++) {
                                    Content[i] = (byte)(Data[((int) (Size - 1 - i))] & 0xFF);
                                }
                            } else {
                                Content = new byte[1];
                                Content[0] = 0;
                            }
                        } else {
                            SBUtils.Move(Data, 0, Content, 0, (int) Size);
                        }

                        if ((Tag[0] &0xFF) == 3 && TagType != 2) {
                            // BitRest is stored as the first content byte, ahead of the copied
                            // data.
                            NewBuf = new byte[Content.length + 1];
                            SBUtils.Move(Content, 0, NewBuf, 1, NewBuf.length - 1);
                            NewBuf[0] = (byte) BitRest;
                            Content = NewBuf;
                        }

                        ((TElASN1SimpleTag)NewTag).GetDataSource().Init(Content);
                    }
                } else {
                    // Constructed tags get the same depth check and inherit the parent's
                    // simple-tag length limit.
                    if (FParent.FDepth >= SBASN1Tree.G_MaxASN1TreeDepth) {
                        throw new EElASN1Error("Max ASN.1 tree depth exceeded");
                    }
                    NewTag =ParentTag.GetField(ParentTag.AddField(true));
                    NewTag.FDepth = FParent.FDepth + 1;
                    ((TElASN1ConstrainedTag)NewTag).FMaxSimpleTagLength = FParent.FMaxSimpleTagLength;
                    NewTag.SetTagId((byte)(((TagType << 6) | ((TagConstrained ? 1 : 0) << 5) | (Tag[0] & 0xFF)) & 0xFF));
                    // Unlike the primitive case, the index here stands just after the header, so
                    // only the header length is subtracted.
                    NewTag.FTagOffset = FParent.FCurrBufferIndex - FParent.FLastHeaderLen;
                    NewTag.FTagSize = Size + FParent.FLastHeaderLen;
                    NewTag.FTagHeaderSize = FParent.FLastHeaderLen;
                    NewTag.FTagContentSize = Size;
                    if (ParentTag != null && FParent.FInputStream == null) {
                        if (!ParentTag.GetUndefSize()) {
                            NewTag.FTagOffset = NewTag.FTagOffset + (ParentTag.FTagOffset + ParentTag.FTagHeaderSize);
                        } else {
                            FakeParentTag =(TElASN1ConstrainedTag) FParent.FStack.GetItem(0);
                            NewTag.FTagOffset = NewTag.FTagOffset + FakeParentTag.FTagOffset;
                        }
                    }

                    short B1;
                    if (FParent.FInputStream == null) {
                        // B1 is the byte just before the current index, the last header byte; a
                        // zero Size with 0x80 there marks indefinite length.
                        B1 =(short)(FParent.FBuffer[(int) (FParent.FCurrBufferIndex - 1)] & 0xFF);
                    } else {
                        B1 =(short)(FParent.GetByteFromStream(FParent.FInputStream, FParent.FCurrBufferIndex - 1) & 0xFF);
                    }

                    if (Size == 0 && B1 == 0x80) {
                        NewTag.FUndefSize = true;
                        // Pushing the tag makes the following tags its children until
                        // end-of-contents pops it.
                        FParent.FStack.Add(NewTag);
                    } else {
                        if (FParent.FInputStream != null) {
                            // A definite-length constructed tag loads its children here,
                            // recursively, from the stream or the buffer.
                            if (Size > 0) {
                                NewTag.LoadFromStream(FParent.FInputStream, Size);
                            }
                            if (FParent.FSingleLoad && FParent.FStack.GetCount() == 0) {
                                FParent.FDataProcessed = true;
                                FParent.FSizeLeft = Size;
                            }
                        } else {
                            NewTag.LoadFromBuffer(FParent.FBuffer,(int) (FParent.FCurrBufferIndex),(int) (Size));
                            // At the top level in single-load mode, FSizeLeft takes this tag's
                            // content size.
                            if (FParent.FSingleLoad && FParent.FStack.GetCount() == 0) {
                                FParent.FDataProcessed = true;
                                FParent.FSizeLeft = Size;
                            }
                        }
                    }

                    // Every constructed tag reports false through Valid, whether it was pushed or
                    // loaded.
                    Valid[0] = false;
                }
            }
        } finally {
            // After the BIT STRING step NewBuf and Content may be the same array, and both are
            // released whether or not an exception occurred.
            SBUtils.ReleaseArray(new byte[][] { NewBuf });
            SBUtils.ReleaseArray(new byte[][] { Content });
        }
    } catch (Throwable e) {
        // Wrapping is avoided, so callers receive the original throwable.
        throw rethrow(e);
    }
}

@Override
public void OnTagHeader(org.freepascal.rtl.TObject Sender, byte b, long TagLen,
                            int HeaderLen, boolean UndefLen) {
    short TagID;
    TagID =(short)(b & 0xFF);
    // Keeps the header length for OnTag, which needs it to compute offsets and sizes.
    FParent.FLastHeaderLen =(int)(HeaderLen);
}

static public void fpc_init_typed_consts_helper(){
}
static {
fpc_init_typed_consts_helper();
}

// Rethrows any throwable without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
}

}
