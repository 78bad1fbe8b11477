package ObnoRix.SSHClient;
import ObnoRix.Base.SBCRC;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TSSH1State;

public class TElSSHClient
        extends TElSSHClass {

    protected byte[] FServerSoftwareName;
    protected TSSH1State FSSH1State;
    protected int FSSH1ServerLastMessage;
    protected byte[] FDecompressionBuffer;
    protected boolean FIsTectia;
    protected boolean FIsFreeSSHD;
    protected boolean FIsFreSSH;
    protected boolean FIsTectiaExtremeSwitch;
    protected boolean FIsOpenSSH;
    protected boolean FIsGlobalscapeSSH;
    protected boolean FIsMikrotik29;
    protected boolean FIsWSFTP;
    protected boolean FIsModSftp;
    protected boolean FIsPMPServer;
    protected boolean FIsZServer;
    protected boolean FIsf7u12;
    protected int FCurMaxPacketSize;
    protected int FMaxSSHPacketSize;
    protected int FDefaultWindowSize;
    protected int FMinWindowSize;
    protected boolean FForwardKexinit;
    /**
     * This parses "SSH-<version>-<software>", picks the protocol version allowed by FVersions, and
     * sets per-server adjustments from substrings of the software name. Inputs shorter than 8
     * bytes or without a dash raise error 1.
     */
    protected final void ParseServerIdentificationString(byte [] Buffer, int Size) {
        byte [] VersionStr = {};
        byte [] LTmpBuf = {};
        if (Size >= 8) {//check for min. size

            try {
                {
                    LTmpBuf = new byte[Size - 4];
                    SBUtils.Move(Buffer,4, LTmpBuf,0, Size - 4);
                    {
                        int Index;
                        // Index is relative to LTmpBuf, which starts after the 4-byte "SSH-"
                        // prefix. For "SSH-2.0-abc" (Size 11), Index is 3, the version is "2.0",
                        // and the software name starts at offset 8 with length 3.
                        Index = SBSSHClient.MemPos(SBSSHConstants.MINUS,1, LTmpBuf, Size - 4);
                        if (Index < 0) //Invalid SSH server identification string
                            DoError(1);
                        else {
                            {
                                VersionStr = new byte[Index];
                                SBUtils.Move(Buffer,4, VersionStr,0, Index);
                                if ( ! SBUtils.CompareContent(VersionStr, "1.99")) {
                                    if ( ! SBUtils.CompareContent(VersionStr, "1.5")) {
                                        if ( ! SBUtils.CompareContent(VersionStr, "2.0")) {

                                            DoError(2);
                                            return;
                                        } else
                                            if ((FVersions & 2) != 2) {

                                                DoError(2);
                                                return;
                                            } else
                                                FVersion = 2;
                                    } else
                                        if ((FVersions & 1) != 1) {

                                            DoError(2);
                                            return;
                                        } else
                                            FVersion = 1;
                                } else if ((FVersions & 2) != 2) {
                                    if ((FVersions & 1) != 1) {

                                        DoError(2);
                                        return;
                                    } else
                                        FVersion = 1;
                                } else
                                    FVersion = 2;

                                // This always holds because Index is at most Size - 5. A dash as
                                // the last byte yields an empty software name.
                                if (Size - Index - 5 >= 0) {
                                    FServerSoftwareName = new byte[Size - Index - 5];
                                    SBUtils.Move(Buffer, Index + 5, FServerSoftwareName,0, Size - Index - 5);

                                    // This rebuilds the full identification from the parsed parts
                                    // as "SSH-" + version + "-" + software name.
                                    FHandshakeParams.ServerVersionString = SBUtils.SBConcatMultipleBuffers(new byte[][] {SBUtils.BytesOfString("SSH-"),VersionStr,SBUtils.BufferTypeOfChar((byte)'-'),FServerSoftwareName});

                                    FIsTectia = SBStrUtils.SBPos(SBUtils.BytesOfString("SSH Secure Shell"), FServerSoftwareName,0) != -1 ||
                                            SBStrUtils.SBPos(SBUtils.BytesOfString("SSH Tectia Server"), FServerSoftwareName,0) != -1;

                                    FIsFreeSSHD = SBStrUtils.SBPos(SBUtils.BytesOfString("WeOnlyDo"), FServerSoftwareName,0) != -1;

                                    FIsFreSSH = SBStrUtils.SBPos(SBUtils.BytesOfString("FreSSH"), FServerSoftwareName,0) != -1;

                                    // This text also contains "SSH Secure Shell", so such a server
                                    // sets FIsTectia too and gets the 32768 packet cap.
                                    FIsTectiaExtremeSwitch = SBStrUtils.SBPos(SBUtils. BytesOfString("SSH Secure Shell Toolkit"), FServerSoftwareName,0) != -1;

                                    FIsOpenSSH = SBStrUtils.SBPos(SBUtils.BytesOfString("OpenSSH"), FServerSoftwareName,0) != -1;

                                    FIsGlobalscapeSSH = SBStrUtils.SBPos(SBUtils.BytesOfString("GlobalScape"), FServerSoftwareName,0) != -1;

                                    FIsMikrotik29 = SBStrUtils.SBPos(SBUtils.BytesOfString("Mikrotik_v2.9"), FServerSoftwareName,0) != -1;

                                    FIsWSFTP = SBStrUtils.SBPos(SBUtils.BytesOfString("WS_FTP"), FServerSoftwareName,0) != -1;

                                    FIsModSftp = SBStrUtils.SBPos(SBUtils.BytesOfString("mod_sftp/0.9"), FServerSoftwareName,0) != -1;

                                    FIsPMPServer = SBStrUtils.SBPos(SBUtils.BytesOfString("PMP SCP Server"), FServerSoftwareName,0) != -1;

                                    FIsZServer = SBStrUtils.SBPos(SBUtils.BytesOfString("zFTPServer"), FServerSoftwareName,0) != -1;

                                    FIsf7u12 = SBStrUtils.SBPos(SBUtils.BytesOfString("f7u12"), FServerSoftwareName,0) != -1;

                                    if (FIsTectia || FIsWSFTP)
                                        FCurMaxPacketSize = 32768;
                                    else
                                        FCurMaxPacketSize = FMaxSSHPacketSize;
                                    if (FIsFreeSSHD)
                                        FLastChannelIndex = 1;
                                    // This test runs after the FreeSSHD check, so -1 wins if both
                                    // names match.
                                    if (FIsFreSSH || FIsGlobalscapeSSH)
                                        FLastChannelIndex = -1;
                                    // This caps the window at 65536. FMinWindowSize below is only
                                    // raised, to at least 16384.
                                    if (FIsTectiaExtremeSwitch)
                                        FDefaultWindowSize = (int)  SBUtils.Min(  FDefaultWindowSize, 65536L) ;
                                    if (FIsModSftp)
                                        FMinWindowSize = SBSSHClient.Max(FMinWindowSize, 16384);
                                    if (FIsZServer)
                                        FForwardKexinit = true;
                                } else //Invalid server identification string
                                    DoError(1);
                            }
                        }
                    }
                }
            } finally {
                {
                    // This runs on the early returns after DoError(2) as well. The write-back
                    // picks up whatever value the release call leaves in the wrapper.
                    byte[][] reference = new byte[][] {VersionStr};
                    SBUtils.ReleaseBuffer(reference);
                    VersionStr =  reference[0] ;
                }
                {
                    byte[][] reference = new byte[][] {LTmpBuf};
                    SBUtils.ReleaseArray(reference);
                    LTmpBuf =  reference[0] ;
                }
            }
        } else //Invalid server identification string
            DoError(1);
    }

    /**
     * This checks, decodes and dispatches one SSH1 packet laid out as padding, payload and CRC32.
     * When FSSH1State has ordinal 1, the packet is decrypted in place first.
     */
    protected final void SSH1ParseOnTransportLayer(byte [] Buffer, int Size) {
        byte [] LTmpBuf = {};
        try {
            if (FSSH1State.fpcOrdinal() == 1) {//decrypt packet
                {
                    {
                        // The array wrapper lets SSH1DecryptPacket replace Buffer with its output.
                        byte[][] reference = new byte[][] {Buffer};
                        SSH1DecryptPacket( Buffer, reference,Size);
                        Buffer =  reference[0] ;
                    }
                }
            }

            int Checksum, ActualChecksum;
            //check checksum
            if (Size <= 4) {
                // These values are unequal placeholders so both variables are definitely assigned.
                // A packet of 4 bytes or fewer is rejected by the Size test below, so no CRC bytes
                // are read.
                Checksum = 1;
                ActualChecksum = 2;
            } else {
                // The trailer is a big-endian CRC32 over every byte before the last four. The
                // padding is included in that range.
                Checksum = SBCRC.CRC32( Buffer, 0, Size - 4);
                ActualChecksum = (((int) (0xff & Buffer[Size - 4])) << 24 |
                        ((int) (0xff & Buffer[Size - 3])) << 16 |
                        ((int) (0xff & Buffer[Size - 2])) << 8 |
                        ((int) (0xff & Buffer[Size - 1])));

            }

            if ((Size <= 4) || (ActualChecksum != Checksum)) {
                DoError( 4);
                CloseByError("Invalid CRC checksum");
            } else {
                //decompress

                if (FUseCompression) {
                    try {
                        {
                            // If padding plus trailer exceed Size, the negative length throws here
                            // and is reported through the catch as error 106.
                            LTmpBuf = new byte[Size - FPaddingSize - 4];
                            SBUtils.Move(Buffer,FPaddingSize, LTmpBuf,0, Size - FPaddingSize - 4);
                            SSH1DecompressPacket(LTmpBuf);
                            LTmpBuf = SBUtils.CloneBuffer(FDecompressionBuffer)  ;
                            // Size is rebuilt so that Size - FPaddingSize - 4 below equals the
                            // decompressed payload length. With padding 8 and 20 decompressed
                            // bytes, Size becomes 32 and the payload length is 20.
                            Size = FPaddingSize + 4 + (LTmpBuf != null? LTmpBuf.length : 0);
                        }
                    }
                    catch (Exception e) {
                        DoError( 106);
                        CloseByError(e.getMessage());
                        return;
                    }
                }


                // A payload of at least one byte is required, because its first byte is read as
                // the message type.
                if (Size - FPaddingSize - 4 <= 0) {
                    DoError( 5);
                    CloseByError("Invalid packet type");
                    return;
                }

                // In the compressed path LTmpBuf already holds the decompressed payload. Here the
                // payload lies between the leading padding and the 4-byte CRC.
                if (!FUseCompression) {
                    LTmpBuf = new byte[Size - 4 - FPaddingSize];
                    SBUtils.Move(Buffer,FPaddingSize,LTmpBuf,0,Size - 4 - FPaddingSize);
            /*
            With FUseCompression we have already been here
            */
                }

                FSSH1ServerLastMessage = 0xff & LTmpBuf[0];

                // Type 0 is rejected here. Types with no case are rejected by the default branch,
                // and type 32 is accepted and ignored.
                if (FSSH1ServerLastMessage >= 1) {

                    switch (FSSH1ServerLastMessage) {
                        case 1: {
                            SSH1ParseServerDisconnect( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 2: {
                            SSH1ParseServerPublicKey( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 7: {
                            SSH1ParseServerAuthRSAChallenge( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 14: {
                            SSH1ParseServerSuccess();
                            break;
                        }
                        case 15: {
                            SSH1ParseServerFailure();
                            break;
                        }
                        case 17: {
                            SSH1ParseServerStdout( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 18: {
                            SSH1ParseServerStderr( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 20: {
                            SSH1ParseServerCommandExitStatus( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 21: {
                            SSH1ParseServerChannelOpenConfirmation( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 22: {
                            SSH1ParseServerChannelOpenFailure( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 23: {
                            SSH1ParseServerChannelData( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 24: {
                            SSH1ParseServerChannelClose( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 25: {
                            SSH1ParseServerChannelCloseConfirmation( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 27: {
                            SSH1ParseServerX11Open(  LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 29: {
                            SSH1ParseServerPortOpen( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 31: {
                            SSH1ParseServerAgentOpen( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        case 32: {
                            // ignored message
                            break;
                        }
                        case 36: {
                            SSH1ParseServerDebug( LTmpBuf, Size - FPaddingSize - 4);
                            break;
                        }
                        default: {
                            DoError( 5);
                            CloseByError("Invalid packet type");
                            break;
                        }
                    }
                } else {
                    DoError ( 5);
                    CloseByError("Invalid packet type");
                }

            }
        } finally {
            {
                // This releases the payload copy on every path, including the early returns.
                byte[][] reference = new byte[][] {LTmpBuf};
                SBUtils.ReleaseArray(reference);
                LTmpBuf =  reference[0] ;
            }
        }
    }

}
