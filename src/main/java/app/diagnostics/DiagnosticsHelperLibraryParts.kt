package app.diagnostics

// Library roles moved out of DiagnosticsHelper.kt (lines kept unchanged; this file is not compiled).

import android.app.Activity
import android.graphics.Rect
import android.text.Editable
import android.text.Selection
import androidx.emoji2.text.EmojiSpan
import androidx.fragment.app.StyledAttrs
import androidx.work.WorkUtils
import com.android.dx.command.dexer.Main
import com.google.android.gms.internal.ads.DiscardingOutputStream

import decompiler.core.AFlag
import decompiler.core.instructions.InsnType
import decompiler.tools.app.errors.DevToolsAppE

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.PrintStream

import okhttp3.Protocol
import app.broadcast.BroadcastHelper
import app.checks.Checks
import app.common.PermissionChecker
import app.common.StringFormats
import app.dex.DexArguments
import app.dex.DexContext
import app.dex.DexOptions
import app.emoji.EmojiDetector
import app.graph.branch.BranchNode
import insn.TernaryInsn
import app.graph.ops.NodeOps
import app.graph.position.Position
import app.graph.utils.GraphUtils
import app.graph2.BlockNode
import app.graph2.GraphContext
import app.graph2.GraphElement
import app.graph2.Instruction
import app.holder.Scheduler
import app.input.EmojiAwareInputConnection
import app.overlay.StyleBuilder
import app.overlay.StyleOptions
import stream.ProtocolWriter
import app.resources.model.ResourceModel
import app.settings.AppSettings
import app.text.EmojiSequence
import app.time.ClockHelper
import app.ui.style.AttrIds
import app.work.util.ResourceLookup
import app.work.util.ResourceResolver
import dex.types.ArgType
import dex.types.GenericInfo
import dex.types.TypeKey
import flow.analysis.BranchAnalyzer
 * runTool's action depends on kind. The class also provides resource lookup, branch merging and
 * emoji detection.
class DiagnosticsHelper(val kind: Int) : ClockHelper, ItemFilter, BranchAnalyzer, EmojiDetector, ResourceResolver {

    constructor(model: ResourceModel) : this(24)

    /**
     * This is wall-clock time in milliseconds, which can jump when the device clock changes.
     */
    override fun now(): Long = System.currentTimeMillis()

    override fun resourceId(context: android.content.Context, name: String, withPackage: Boolean): Int {
        return ResourceLookup.lookupId(context, name, withPackage)
    }

    override fun resourceIdNoPackage(context: android.content.Context, name: String): Int {
        return ResourceLookup.lookupIdNoPackage(context, name)
    }

    @Throws(DevToolsAppE::class)
    fun compileToDex(input: String): ByteArray {
        try {
            // Both streams are closed by use when the block exits. The return below reads the
            // output bytes before that happens.
            ByteArrayOutputStream().use { out ->
                ByteArrayOutputStream().use { err ->
                    val dxContext = DexContext()
                    dxContext.dexOptions = DexOptions()
                    PrintStream(DiscardingOutputStream(1))
                    dxContext.out = PrintStream(out)
                    dxContext.err = PrintStream(err)
                    val arguments = DexArguments(dxContext, arrayOf(input))
                    // Any exit code other than 0 is treated as failure, and no bytes are returned.
                    val code = Main(dxContext).runDx(arguments)
                    err.toString("UTF-8")
                    if (code != 0) {
                        throw DevToolsAppE("Java to dex conversion error, code: $code")
                    }
                    return out.toByteArray()
                }
            }
        } catch (e: Exception) {
            // This catch also receives the DevToolsAppE thrown above. Callers therefore always see
            // a message starting with "dx exception: ", for example "dx exception: Java to dex
            // conversion error, code: 1".
            throw DevToolsAppE("dx exception: " + e.message, e)
        }
    }
    override fun runTool(context: android.content.Context, item: MenuItem2): Boolean {
                BroadcastHelper.getInstance(context).sendBroadcast(android.content.Intent("c.t.d.p.bdf")
                RomInfo.cache
                if (PermissionChecker.checkPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                sb.add(context.getString(R.string.network_wifi_ssid, app.util3.Utils.nonNullStringOrEmpty(info.ssid)))
                        sb.add("GroupIdLevel1: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.groupIdLevel1)}")
                        sb.add("MMS User Agent Profile URL: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.mmsUAProfUrl)}")
                        sb.add("MMS User Agent: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.mmsUserAgent)}")
                    sb.add("Network Country ISO: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.networkCountryIso)}")
                    sb.add("Network Operator: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.networkOperator)}")
                    sb.add("Network Operator Name: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.networkOperatorName)}")
                    sb.add("Network Roaming: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.isNetworkRoaming)}")
                    sb.add("Sim Country ISO: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.simCountryIso)}")
                    sb.add("Sim Operator: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.simOperator)}")
                    sb.add("Sim Operator Name: ${app.util3.Utils.nonNullStringOrEmpty(telephonyManager.simOperatorName)}")
                            sb.add(context.getString(R.string.format_reserved_value, app.util3.Utils.nonNullStringOrEmpty(telephonyManager.simSerialNumber)))
                        sb.add(context.getString(R.string.format_subscriber_id, app.util3.Utils.nonNullStringOrEmpty(telephonyManager.subscriberId)))
                                        sb.add("Registered: ${app.util3.Utils.nonNullStringOrEmpty(cellInfo.isRegistered)}")
                                        sb.add("TimeStamp(in nanos): ${app.util3.Utils.nonNullStringOrEmpty(cellInfo.timeStamp)}")
                                            sb.add("Network Id: " + app.util3.Utils.nonNullStringOrEmpty(cellIdentity.networkId))
                                            sb.add("System Id: " + app.util3.Utils.nonNullStringOrEmpty(cellIdentity.systemId))
                                            sb.add("Base Station Id: " + app.util3.Utils.nonNullStringOrEmpty(cellIdentity.basestationId))
                                            sb.add("Base station Longitude: " + app.util3.Utils.nonNullStringOrEmpty(cellIdentity.longitude))
                                            sb.add("Base station Latitude: " + app.util3.Utils.nonNullStringOrEmpty(cellIdentity.latitude))
                                            sb.add("Cell Identity Type: ${app.util3.Utils.formatValue(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getType"))}")
                                            sb.add("Cell Identity Channel Number: ${app.util3.Utils.formatValue(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getChannelNumber"))}")
                                            sb.add("Operator Alpha Long: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getOperatorAlphaLong"))}")
                                            sb.add("Operator Alpha Short: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getOperatorAlphaShort"))}")
                                                sb.add("Signal Level(an asu): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.asuLevel)}")
                                                sb.add("Signal Level: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.getAqiLabel(signalStrength.level))}")
                                                sb.add("Signal Strength(in dBm): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.dbm)}")
                                                sb.add("RSSI(in dBm): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.cdmaDbm)}")
                                                sb.add("Ec/Io(in dB*10): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.cdmaEcio)}")
                                                sb.add("EVDO RSSI(in dB): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.evdoDbm)}")
                                                sb.add("EVDO Ec/Io(in dB*10): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.evdoEcio)}")
                                                sb.add("EVDO Signal-to-noise Ratio: ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.evdoSnr)}")
                                                sb.add("CMDA Signal Level: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.getAqiLabel(signalStrength.cdmaLevel))}")
                                                sb.add("EVDO Signal Level: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.getAqiLabel(signalStrength.evdoLevel))}")
                                        sb.add("Registered: " + app.util3.Utils.nonNullStringOrEmpty(cellInfo.isRegistered))
                                        sb.add("TimeStamp(in nanos): " + app.util3.Utils.nonNullStringOrEmpty(cellInfo.timeStamp))
                                            sb.add("Cell Identity: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.cid)}")
                                            sb.add("Cell Identity Type: ${app.util3.Utils.formatValue(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getType"))}")
                                            sb.add("Cell Identity Channel Number: ${app.util3.Utils.formatValue(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getChannelNumber"))}")
                                            sb.add("Location Area Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.lac)}")
                                            sb.add("Mobile Country Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.mcc)}")
                                            sb.add("Mobile Network Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.mnc)}")
                                            sb.add("Operator Alpha Long: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getOperatorAlphaLong"))}")
                                            sb.add("Operator Alpha Short: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getOperatorAlphaShort"))}")
                                                sb.add("Absolute RF Channel Number: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.arfcn)}")
                                                sb.add("Base Station Identity Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.bsic)}")
                                                sb.add("Signal Level(an asu): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.asuLevel)}")
                                                sb.add("Signal Level: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.getAqiLabel(signalStrength.level))}")
                                                sb.add("Signal Strength(in dBm): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.dbm)}")
                                                    sb.add("TimingAdvance: ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.timingAdvance)}")
                                        sb.add("Registered: ${app.util3.Utils.nonNullStringOrEmpty(cellInfo.isRegistered)}")
                                        sb.add("TimeStamp(in nanos): ${app.util3.Utils.nonNullStringOrEmpty(cellInfo.timeStamp)}")
                                            sb.add("Cell Identity: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.ci)}")
                                            sb.add("Cell Identity Type: ${app.util3.Utils.formatValue(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getType"))}")
                                            sb.add("Cell Identity Channel Number: ${app.util3.Utils.formatValue(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getChannelNumber"))}")
                                            sb.add("Physical Cell Id: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.pci)}")
                                            sb.add("Tracking Area Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.tac)}")
                                            sb.add("Mobile Country Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.mcc)}")
                                            sb.add("Mobile Network Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.mnc)}")
                                            sb.add("Operator Alpha Long: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getOperatorAlphaLong"))}")
                                            sb.add("Operator Alpha Short: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getOperatorAlphaShort"))}")
                                                sb.add("Absolute RF Channel Number: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.earfcn)}")
                                                sb.add("Cell Bandwidth(in kHz): ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.bandwidth)}")
                                                sb.add("Signal Level(an asu): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.asuLevel)}")
                                                sb.add("Signal Level: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.getAqiLabel(signalStrength.level))}")
                                                sb.add("Signal Strength(in dBm): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.dbm)}")
                                                    sb.add("Rsrp(Reference Signal Received Power): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.rsrp)}")
                                                    sb.add("Rsrq(Reference Signal Received Quality): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.rsrq)}")
                                                    sb.add("Rssnr(Reference Signal Signal-to-noise Ratio): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.rssnr)}")
                                                    sb.add("Cqi(Channel Quality Indicator): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.cqi)}")
                                                sb.add("TimingAdvance: ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.timingAdvance)}")
                                        sb.add("Registered: ${app.util3.Utils.nonNullStringOrEmpty(cellInfo.isRegistered)}")
                                        sb.add("TimeStamp(in nanos): ${app.util3.Utils.nonNullStringOrEmpty(cellInfo.timeStamp)}")
                                            sb.add("Cell Identity: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.cid)}")
                                            sb.add("Cell Identity Type: ${app.util3.Utils.formatValue(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getType"))}")
                                            sb.add("Cell Identity Channel Number: ${app.util3.Utils.formatValue(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getChannelNumber"))}")
                                            sb.add("Location Area Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.lac)}")
                                            sb.add("Mobile Country Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.mcc)}")
                                            sb.add("Mobile Network Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.mnc)}")
                                            sb.add("Operator Alpha Long: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getOperatorAlphaLong"))}")
                                            sb.add("Operator Alpha Short: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.invokeMethod(cellIdentity, "getOperatorAlphaShort"))}")
                                                sb.add("UMTS Absolute RF Channel Number: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.uarfcn)}")
                                            sb.add("UMTS Primary Scrambling Code: ${app.util3.Utils.nonNullStringOrEmpty(cellIdentity.psc)}")
                                                sb.add("Signal Level(an asu): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.asuLevel)}")
                                                sb.add("Signal Level: ${app.util3.Utils.nonNullStringOrEmpty(app.util3.AndroidUtils.getAqiLabel(signalStrength.level))}")
                                                sb.add("Signal Strength(in dBm): ${app.util3.Utils.nonNullStringOrEmpty(signalStrength.dbm)}")
                } else if (PermissionChecker.checkPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    SystemDialogs.showConfirmDialog(context, Manifest.permission.READ_PHONE_STATE, context.getString(R.string.grant_permission_lacking_read_phone_state_permission), Scheduler(context, item, false))
                } else if (PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

    /**
     * Replaces a two-way branch whose arms each hold one instruction with a single ternary. This
     * works when both arms assign the same phi-joined variable, or when both return a value.
     * Returns true only when the graph was changed.
     */
    private fun consumeMatchingNodes(
        graph: GraphContext, branch: BranchNode, branchResult: BlockNode?,
        thenBlock: BlockNode, elseBlock: BlockNode,
    ): Boolean {
        // Each arm block must start with an Instruction; the casts throw otherwise.
        val thenInsn = thenBlock.children[0] as Instruction
        val elseInsn = elseBlock.children[0] as Instruction

        // Results in different registers must meet in one phi with a repeated argument
        val thenResultReg = thenInsn.reg
        val elseResultReg = elseInsn.reg
        if (thenResultReg != elseResultReg) {
            // When exactly one of the registers is 0, the merge is refused only if either
            // instruction already contains a ternary.
            if (thenResultReg == 0 || elseResultReg == 0) {
                if (WorkUtils.containsTernary(thenInsn) || WorkUtils.containsTernary(elseInsn)) {
                    return false
                }
            } else {
                val thenResVar = thenInsn.resultVar
                if (thenResVar == null) {
                    return false
                }
                val elseResVar = elseInsn.resultVar
                if (elseResVar == null) {
                    return false
                }
                val thenPhiBlock = thenResVar.holder.phi
                val elsePhiBlock = elseResVar.holder.phi
                if (thenPhiBlock == null) {
                    return false
                }
                val thenVars: List<GenericInfo> = thenPhiBlock.args
                if (elsePhiBlock == null || thenPhiBlock !== elsePhiBlock) {
                    return false
                }
                // Counts how many bound phi arguments share each non-zero position index. With
                // indices [1, 1, 3] the count for 1 reaches 2 and the merge may go on; with [1, 2,
                // 3] it stops here.
                val counters = mutableMapOf<Int, Int>()
                for (ti in thenVars) {
                    if (!ti.isBound) continue;
                    var position = (ti as TypeKey).position() ?: continue;
                    if (position.index == 0) continue;
                    counters.compute(position.index) { _, prev -> (prev ?: 0) + 1 }
                }
                if (counters.values.none { it >= 2 }) {
                    return false
                }
            }
        }
        if (thenInsn.resultVar != null && elseInsn.resultVar != null) {
            val thenPhiBlock = thenInsn.resultVar!!.holder.phi
            // The results must be the same variable, and the matcher must accept the result block,
            // before anything is consumed. A refusal therefore leaves both arms intact.
            if (thenPhiBlock != null && thenInsn.resultVar!!.sameAs(elseInsn.resultVar!!)
                    && branch.matcher.matches(branch, branchResult)) {
                NodeOps.consume(thenBlock, thenInsn)
                NodeOps.consume(elseBlock, elseInsn)
                val result: TypeKey
                if (thenPhiBlock.args.size == 2) {
                    // keep original result variable
                    result = thenPhiBlock.head
                } else {
                    // Here the then-result becomes the ternary target and the else-result is
                    // detached from the phi.
                    result = thenInsn.resultVar!!
                    thenPhiBlock.detach(elseInsn.resultVar!!)
                }
                val ternary: Position = TernaryInsn(branch.block, result,
                        GenericInfo.of(thenInsn), GenericInfo.of(elseInsn))
                // The ternary takes the then instruction's register.
                ternary.index = thenInsn.reg

                // branchResult is dereferenced with !!, so it must be non-null once the matcher
                // has accepted it. Its existing children are dropped in favour of the ternary.
                branchResult!!.children.clear()
                branchResult.children.add(ternary)
                GraphUtils.markModified(graph)
                return true
            }
            return false
        } else if (!graph.returnType.equals(ArgType.VOID) && thenInsn.insnType == InsnType.RETURN && elseInsn.insnType == InsnType.RETURN) {
            if (branch.matcher.matches(branch, branchResult)) {

                // If both return then use a ternary to select value
                NodeOps.consume(thenBlock, thenInsn)
                NodeOps.consume(elseBlock, elseInsn)

                // mark both as return
                thenBlock.setFlag(AFlag.RETURN)
                elseBlock.setFlag(AFlag.RETURN)

                // This ternary has no result variable. Its operands are the first argument of each
                // original return.
                val ternaryInsn: Position = TernaryInsn(branch.block, null, thenInsn.getArg(0), elseInsn.getArg(0))
                ternaryInsn.index = thenInsn.reg

                // add resulting ternary instruction as return value
                val get: Instruction = Instruction(InsnType.RETURN, 1)
                get.addArg(GenericInfo.of(ternaryInsn))

                branchResult!!.children.clear()
                branchResult.children.add(get)
                // mark result block as return
                branchResult.addFlag(AFlag.RETURN)
                GraphUtils.markModified(graph)
                return true
            }
        }

        // Neither pattern applied, and the graph is unchanged.
        return false
    }

    /**
     * A node is considered only if it is a branch node, is not part of an else-if chain, has both
     * arms, and each arm reduces through WorkUtils.findSingleOr.
     */
    override fun mergeIdenticalBranches(mth: GraphContext, node: GraphElement): Boolean {
        if (node !is BranchNode)
            return false

        // skip processed branches
        if (node.state.hasFlag(AFlag.ELSE_IF_CHAIN))
            return false

        val thenBlock = node.first
        val elseBlock = node.second
        if (thenBlock == null || elseBlock == null)
            return false

        // filter non simple branches
        val thenSingle: BlockNode = WorkUtils.findSingleOr(thenBlock) ?: return false
        val elseSingle: BlockNode = WorkUtils.findSingleOr(elseBlock) ?: return false

        val branchResult = node.result
        return consumeMatchingNodes(mth, node, branchResult, thenSingle, elseSingle)
    }

    fun isEmojiSequence(sequence: CharSequence?): Boolean {
        // Null, and any CharSequence that is not an EmojiSequence, give false.
        return sequence is EmojiSequence
    }


        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            val filtered = ArrayList<Protocol>()
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add(protocol.toString())
            }
            return names
        }

        @JvmStatic
        fun appendEscapedChar(builder: StringBuilder, c: Char) {
            var escaped = escapeXmlChar(c)
            if (escaped == null) {
                escaped = when (c) {
                    '\b' -> "\\b"
                    '\t' -> "\\t"
                    '\n' -> "\\n"
                    '\u000C' -> "\\f"
                    '\r' -> "\\r"
                    else -> null
                }
            }
            if (escaped != null) {
                builder.append(escaped)
                return
            }
            builder.append(c)
        }

        // Each protocol name is written as a length byte followed by its UTF-8 text
        @JvmStatic
        @Throws(EOFException::class)
        fun lengthPrefixedProtocols(protocols: List<Protocol>): ByteArray {
            // For [HTTP_1_1, HTTP_2] the bytes are 8, "http/1.1", 2, "h2", which is 12 bytes in
            // all. The length is the char count, which matches the UTF-8 byte count only for ASCII
            // names.
            val writer = ProtocolWriter()
            for (name in protocolNames(protocols)) {
                writer.writeByte(name.length)
                writer.writeUtf8(name)
            }
            return writer.readByteArray(writer.size)
        }

        @JvmStatic
        fun createCalendarItemStyle(context: Context, styleResId: Int): DiagnosticsHelper {
            // A styleResId of 0 is rejected before any attribute is read.
            Checks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val array = context.obtainStyledAttributes(styleResId, AttrIds.calendarItem)
            // Attribute indices 0, 2, 1 and 3 feed left, top, right and bottom, in that order, and
            // each defaults to 0.
            val left = array.getDimensionPixelOffset(0, 0)
            val top = array.getDimensionPixelOffset(2, 0)
            val right = array.getDimensionPixelOffset(1, 0)
            val bottom = array.getDimensionPixelOffset(3, 0)
            val rect = Rect(left, top, right, bottom)
            StyledAttrs.resolveColor(context, array, 4)
            StyledAttrs.resolveColor(context, array, 9)
            StyledAttrs.resolveColor(context, array, 7)
            array.getDimensionPixelSize(8, 0)
            StyleBuilder.create(context, array.getResourceId(5, 0), array.getResourceId(6, 0), StyleOptions(0)).build()
            // The typed array is recycled once every attribute is read and must not be used after
            // this line.
            array.recycle()
            val style = DiagnosticsHelper(20)
            // Each inset must be non-negative.
            Checks.checkNonNegative(rect.left)
            Checks.checkNonNegative(rect.top)
            Checks.checkNonNegative(rect.right)
            Checks.checkNonNegative(rect.bottom)
            return style
        }
        fun escapeXml(s: String): String {
            val length = s.length
            val builder = StringBuilder(length)
            for (i in 0 until length) {
                val ch = s[i]
                val escaped = escapeXmlChar(ch)
                if (escaped != null) {
                    builder.append(escaped)
                } else {
                    builder.append(ch)
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun escapeXmlChar(c: Char): String? {
            // Characters 0x00 to 0x1f are handled by StringFormats.concat and never reach the
            // entity table, so this returns non-null for them.
            if (c >= '\u0000' && c <= '\u001f') {
                return StringFormats.concat(c, "\\")
            }
            // A backslash is doubled rather than turned into an entity. Every other character
            // returns null, and the callers shown append it unchanged.
            return when (c) {
                '"' -> "&quot;"
                '<' -> "&lt;"
                '>' -> "&gt;"
                '\\' -> "\\\\"
                '&' -> "&amp;"
                '\'' -> "&apos;"
                else -> null
            }
        }

        // Deletes the text around the cursor, widened so that no emoji span is cut
        @JvmStatic
        fun deleteSurroundingEmoji(
            inputConnection: EmojiAwareInputConnection, editable: Editable?,
            beforeLength: Int, afterLength: Int, inCodePoints: Boolean,
        ): Boolean {
            // A null editable, a negative length, or a selection that is not a collapsed caret
            // leaves the text untouched, and the method returns false.
            if (editable != null && beforeLength >= 0 && afterLength >= 0) {
                var start = Selection.getSelectionStart(editable)
                var end = Selection.getSelectionEnd(editable)
                if (start != -1 && end != -1 && start == end) {
                    var rangeEnd: Int
                    if (inCodePoints) {
                        // The backward walk counts code points, so a surrogate pair counts as one.
                        // For "a😀" with the caret at 3 and beforeLength 1, index 2 is a low
                        // surrogate and index 1 completes the pair, so start ends at 1.
                        var remaining = Math.max(beforeLength, 0)
                        val textLength = editable.length
                        if (start >= 0 && textLength >= start && remaining >= 0) {
                            var pendingLow = false
                            while (true) {
                                if (remaining == 0) {
                                    break
                                }
                                // Running off the front clamps start to 0. If a low surrogate is
                                // still waiting for its high half, the text counts as malformed
                                // and start becomes -1.
                                start--
                                if (start < 0) {
                                    start = if (pendingLow) -1 else 0
                                    break
                                }
                                val ch = editable[start]
                                if (pendingLow) {
                                    // A low surrogate must be directly preceded by a high
                                    // surrogate. Anything else aborts the walk.
                                    if (!Character.isHighSurrogate(ch)) {
                                        start = -1
                                        break
                                    }
                                    remaining--
                                    pendingLow = false
                                } else if (!Character.isSurrogate(ch)) {
                                    remaining--
                                } else if (Character.isHighSurrogate(ch)) {
                                    start = -1
                                    break
                                } else {
                                    pendingLow = true
                                }
                            }
                        } else {
                            start = -1
                        }

                        // The forward walk mirrors the backward one. A high surrogate must be
                        // followed by a low one, and the pair counts as one code point.
                        var remainingAfter = Math.max(afterLength, 0)
                        rangeEnd = editable.length
                        if (end >= 0 && rangeEnd >= end && remainingAfter >= 0) {
                            var pendingHigh = false
                            while (true) {
                                if (remainingAfter == 0) {
                                    rangeEnd = end
                                    break
                                }
                                // Reaching the end of the text ends the walk with whatever was
                                // counted. Only a dangling high surrogate there is an error.
                                if (end >= rangeEnd) {
                                    if (pendingHigh) {
                                        rangeEnd = -1
                                    }
                                    break
                                }
                                val ch = editable[end]
                                if (pendingHigh) {
                                    if (!Character.isLowSurrogate(ch)) {
                                        rangeEnd = -1
                                        break
                                    }
                                    remainingAfter--
                                    end++
                                    pendingHigh = false
                                } else if (!Character.isSurrogate(ch)) {
                                    remainingAfter--
                                    end++
                                } else if (Character.isLowSurrogate(ch)) {
                                    rangeEnd = -1
                                    break
                                } else {
                                    end++
                                    pendingHigh = true
                                }
                            }
                        } else {
                            rangeEnd = -1
                        }
                        // If either walk fails, nothing is deleted.
                        if (start == -1 || rangeEnd == -1) {
                            return false
                        }
                    } else {
                        // In this mode the lengths are UTF-16 units clamped to the text. For
                        // example, caret 2 with beforeLength 5 and afterLength 1 on a 4-char text
                        // gives the range [0, 3).
                        start = Math.max(start - beforeLength, 0)
                        rangeEnd = Math.min(end + afterLength, editable.length)
                    }
                    // Text is deleted only when an EmojiSpan overlaps the range. With no such span
                    // the method returns false and the text stays as it is.
                    val spans = editable.getSpans(start, rangeEnd, EmojiSpan::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // The range grows to cover each overlapping span completely, so part
                            // of an emoji is never left behind.
                            start = Math.min(spanStart, start)
                            rangeEnd = Math.max(spanEnd, rangeEnd)
                        }
                        val deleteStart = Math.max(start, 0)
                        val deleteEnd = Math.min(rangeEnd, editable.length)
                        inputConnection.beginBatchEdit()
                        editable.delete(deleteStart, deleteEnd)
                        inputConnection.endBatchEdit()
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
            val optedOut = AppSettings.getInstance(context).isOptedOut()
            // Events are dropped only when the build is a debug build and analytics is also
            // blocked. In every other case they are sent.
            if (AndroidUtils.isDebugBuild(context) && AndroidUtils.isAnalyticsBlocked(context, optedOut)) {
                            AnalyticsHolder.instance = FirebaseAnalytics.getInstance(ActivityLauncher.getAppContext(context))
            AnalyticsHolder.instance!!.logEvent(name, params)
