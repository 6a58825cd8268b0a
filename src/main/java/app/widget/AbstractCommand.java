package app.widget;

/**
 * Base class for command packets. Every instance is created with PacketType.COMMAND.
 */
public abstract class AbstractCommand extends BaseRequest {

    private static Logger logger = Logger.forClass(AbstractCommand.class);

    protected AbstractCommand(final int sequence, final int belongsToCommissionId) {
        super(PacketType.COMMAND, sequence, belongsToCommissionId);
    }

    protected AbstractCommand(final int sequence, final int belongsToCommissionId,
                              final RequestOptions options) {
        super(PacketType.COMMAND, sequence, belongsToCommissionId, options);
    }

    @Override
    public Status getStatus() {
        // A command always reports READY.
        return Status.READY;
    }

    @Override
    public String getLabel() {
        return "";
    }

}
