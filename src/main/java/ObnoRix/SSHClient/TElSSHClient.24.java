package ObnoRix.SSHClient;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.TElSSHClass;
import org.freepascal.rtl.FpcBitSet;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass {

    /**
     * When set, ciphers are adjusted before negotiation, and after each choice the sorted list is
     * narrowed to the ids both sides share.
     */
    protected boolean FAutoAdjustCiphers;

    /**
     * Negotiates every SSH2 algorithm from the eight name-lists in KexLines, read in fixed order:
     * kex, host key, cipher client-to-server, cipher server-to-client, MAC client-to-server, MAC
     * server-to-client, compression client-to-server, compression server-to-client. For each list
     * the pick is the first entry of the local sorted list that the peer also named, so the order
     * of names in the received list never decides. If a category has no match, the method reports
     * error 7, closes the connection and returns. Categories already chosen stay assigned.
     */
    protected final void SSH2ChooseAlgorithms(TElStringList KexLines) {
        $SBSSHClient$$_fpc_nestedvars$324 NestedVars = new $SBSSHClient$$_fpc_nestedvars$324();
        int i = 0;
        int Count;
        int[][] SortedHolder;
        FpcBitSet CommonType = new FpcBitSet();
        // -1 means no algorithm found. The lookups and the selection loops all use this sentinel.
        int ConnParam = -1;
        String S = "";
        String Storage = "";
        if (FAutoAdjustCiphers) {
            this.AdjustCiphers();
        }

        // The FSorted* arrays read below are taken after this call, and after AdjustCiphers, so
        // their order is the preference order used for every choice.
        SortAlgorithmsByPriority();

        try {
            S = KexLines.GetString(0);
            // The set is emptied before each list so ids from the previous category cannot satisfy
            // the next one.
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);
            // This loop body runs at most once: it either breaks with a match or closes the
            // connection and returns.
            for (; ; )
            {
                // A null or empty list gives an empty set, which makes the selection below fail
                // and the connection close.
                while ((S == null ? 0 : S.length()) != 0)
                {
                    // Pos is 1-based and returns 0 when there is no comma. For "a,b", Pos is 2, so
                    // Storage becomes "a" and S becomes "b".
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    // Unknown names map to -1 and are skipped rather than rejected. Only the low
                    // eight bits of an id enter the set, so ids are expected to stay within
                    // 0..255.
                    ConnParam = SSH2GetKexByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                // Reset, because ConnParam still holds the last id parsed from the peer list,
                // which is not the chosen one.
                ConnParam = -1;
                Count = FSortedKexAlgorithms != null ? FSortedKexAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedKexAlgorithms[i]))
                    {
                        ConnParam = FSortedKexAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;
                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                // Java has no by-reference parameters. The one-element holder lets the nested
                // routine replace the array, and the result must be written back. This has to run
                // before CommonType is emptied for the next list.
                SortedHolder = new int[][] { FSortedKexAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedKexAlgorithms = SortedHolder[0];
            }

            // The value is kept both in FSSH2Params and in the short field. Both must agree for
            // later stages.
            FSSH2Params.KexAlgorithm = ConnParam;
            FKexAlgorithm = (short)ConnParam;
            // Kex id 4 is the only one given the alternative hash id. Every other kex gets the
            // default.
            if (FSSH2Params.KexAlgorithm != 4)
                FSSH2Params.HashAlgorithm = 28929;
            else
                FSSH2Params.HashAlgorithm = 28932;

            // The list for the next category is only parsed once the previous one has succeeded.
            S = KexLines.GetString(1);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetPublicKeyAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedPublicKeyAlgorithms != null ? FSortedPublicKeyAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedPublicKeyAlgorithms[i]))
                    {
                        ConnParam = FSortedPublicKeyAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedPublicKeyAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedPublicKeyAlgorithms = SortedHolder[0];
            }

            FSSH2Params.ServerHostKeyAlgorithm = ConnParam;
            FPublicKeyAlgorithm = (short)ConnParam;
            S = KexLines.GetString(2);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetEncryptionAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedEncryptionAlgorithms != null ? FSortedEncryptionAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedEncryptionAlgorithms[i]))
                    {
                        ConnParam = FSortedEncryptionAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedEncryptionAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedEncryptionAlgorithms = SortedHolder[0];
            }

            FSSH2Params.EncryptionAlgorithmCS = ConnParam;
            FEncryptionAlgorithmCS = (short)ConnParam;
            // This is the server-to-client direction. Names are looked up the same way as at index
            // 2, but the choice follows the separate reverse sorted list, so the two directions
            // may differ.
            S = KexLines.GetString(3);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetEncryptionAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedRevEncryptionAlgorithms != null ? FSortedRevEncryptionAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedRevEncryptionAlgorithms[i]))
                    {
                        ConnParam = FSortedRevEncryptionAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedRevEncryptionAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedRevEncryptionAlgorithms = SortedHolder[0];
            }

            FSSH2Params.EncryptionAlgorithmSC = ConnParam;
            FEncryptionAlgorithmSC = (short)ConnParam;
            S = KexLines.GetString(4);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetMacAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedMacAlgorithms != null ? FSortedMacAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedMacAlgorithms[i]))
                    {
                        ConnParam = FSortedMacAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedMacAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedMacAlgorithms = SortedHolder[0];
            }

            FSSH2Params.MacAlgorithmCS = ConnParam;
            FMacAlgorithmCS = (short)ConnParam;
            // The reverse MAC list is chosen independently of the client-to-server MAC, just as
            // for the ciphers.
            S = KexLines.GetString(5);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetMacAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                Count = FSortedRevMacAlgorithms != null ? FSortedRevMacAlgorithms.length : 0;
                for (i = 0; i < Count; i++)
                    if (CommonType.contains(FSortedRevMacAlgorithms[i]))
                    {
                        ConnParam = FSortedRevMacAlgorithms[i];
                        break;
                    }

                if (ConnParam != -1)
                    break;

                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            if (FAutoAdjustCiphers)
            {
                SortedHolder = new int[][] { FSortedRevMacAlgorithms };
                $SSH2ChooseAlgorithms$1153$IntersectAlgorithmSets(NestedVars, SortedHolder, CommonType);
                FSortedRevMacAlgorithms = SortedHolder[0];
            }

            FSSH2Params.MacAlgorithmSC = ConnParam;
            FMacAlgorithmSC = (short)ConnParam;
            S = KexLines.GetString(6);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetCompressionAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                // with compression requested the highest index is preferred, otherwise the lowest
                if (FRequestCompression)
                {
                    // Compression has no sorted array. The ids are fixed at 0..2 and must also be
                    // enabled in FCompressionAlgorithms to be chosen.
                    for (i = 2; i >= 0; i--)
                        if ((FCompressionAlgorithms[i] && CommonType.contains(i)))
                        {
                            ConnParam = i;
                            break;
                        }
                }
                else
                {
                    for (i = 0; i <= 2; i++)
                        if ((FCompressionAlgorithms[i] && CommonType.contains(i)))
                        {
                            ConnParam = i;
                            break;
                        }
                }

                if (ConnParam != -1)
                    break;
                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            // The compression choices are never narrowed by IntersectAlgorithmSets, even when
            // FAutoAdjustCiphers is set.
            FSSH2Params.CompAlgorithmCS = ConnParam;
            FCompressionAlgorithmCS = (short)ConnParam;
            S = KexLines.GetString(7);
            system.fpc_bitset_copy(new FpcBitSet(), CommonType);

            for (; ; )
            {
                while ((S == null ? 0 : S.length()) != 0)
                {
                    i = system.Pos(SBSSHConstants.COMMA_CHAR, S);
                    if (i == 0)
                    {
                        Storage = S;
                        S = "";
                    }
                    else
                    {
                        Storage = SBStrUtils.Copy(S, 1, i - 1);
                        S = SBStrUtils.Copy(S, i + 1, S == null ? 0 : S.length());
                    }

                    ConnParam = SSH2GetCompressionAlgorithmByName(Storage);
                    if (ConnParam != -1)
                        system.fpc_bitset_copy(((FpcBitSet)CommonType.clone()).addAll( FpcBitSet.of(ConnParam & 0xff)), CommonType);
                }
                ConnParam = -1;
                // The same preference rule as client-to-server applies here, so both directions
                // pick by the same FRequestCompression setting.
                if (FRequestCompression)
                {
                    for (i = 2; i >= 0; i--)
                        if ((FCompressionAlgorithms[i] && CommonType.contains(i)))
                        {
                            ConnParam = i;
                            break;
                        }
                }
                else
                {
                    for (i = 0; i <= 2; i++)
                        if ((FCompressionAlgorithms[i] && CommonType.contains(i)))
                        {
                            ConnParam = i;
                            break;
                        }
                }

                if (ConnParam != -1)
                    break;
                DoError(7);
                CloseByError("Unsupported cipher");
                return;
            }

            FSSH2Params.CompAlgorithmSC = ConnParam;
            FCompressionAlgorithmSC = (short)ConnParam;
        }
        finally {
            // This runs on the early error returns too. The holder lets ReleaseString replace the
            // reference, which is then copied back.
            String[] StrHolder = new String[] { S };
            SBUtils.ReleaseString(StrHolder);
            S = StrHolder[0];
            StrHolder = new String[] { Storage };
            SBUtils.ReleaseString(StrHolder);
            Storage = StrHolder[0];
        }
    }

}
