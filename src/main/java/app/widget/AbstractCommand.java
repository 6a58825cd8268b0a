package app.widget;

/**
 * Base class for command packets. Every instance is created with PacketType.COMMAND.
 */
public abstract class AbstractCommand extends BaseRequest {

    private static Logger logger = Logger.getLogger(AbstractCommand.class);

    protected AbstractCommand(final int sequence, final int belongsToCommissionId) {
        super(PacketType.COMMAND, sequence, belongsToCommissionId);
    }

    protected AbstractCommand(final int sequence, final int belongsToCommissionId,
                              final RequestOptions options) {
        super(PacketType.COMMAND, sequence, belongsToCommissionId, options);
    }

    @Override
    public Status getType() {
        // A command always reports DEFAULT.
        return Status.DEFAULT;
    }

    @Override
    public String getValue() {
        return "";
    }

}
